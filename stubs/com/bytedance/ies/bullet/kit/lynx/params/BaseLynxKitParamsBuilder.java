// Stand-in for the Bullet container SDK's Lynx kit params builder (ByteDance container, no registry serves it): keeps the card URL and props.
package com.bytedance.ies.bullet.kit.lynx.params;

public class BaseLynxKitParamsBuilder {
    private String card;
    private String globalProps;
    private String localProps;

    public BaseLynxKitParamsBuilder overrideGlobalProps(String props) {
        globalProps = props;
        return this;
    }

    public BaseLynxKitParamsBuilder overrideLocalProps(String props) {
        localProps = props;
        return this;
    }

    public BaseLynxKitParamsBuilder card(String url) {
        card = url;
        return this;
    }

    public BaseLynxKitParamsBuilder createBuilder() {
        return this;
    }

    /** The card URL the kit loads. */
    public String build() {
        return card;
    }
}
