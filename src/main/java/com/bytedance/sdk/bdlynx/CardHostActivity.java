/*
 * In onCreate, the "open" handler goes into the shared registry, the clickable behavior and the
 * raw-resource template provider go onto the builder, and only then is the view built, set as
 * content and asked to render. onDestroy destroys the view and removes the registry entry. The
 * provider resolves names when a template is loaded, so a url with no matching raw resource fails
 * through the callback.
 */
package com.bytedance.sdk.bdlynx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.bdlynx.component.behavior.clickableview.UIClickable;
import com.bytedance.sdk.bdlynx.component.event.SystemServiceLocator;
import com.bytedance.lynxuicomponent.ui.banner.CoverFlowTransformer;
import com.ss.android.ugc.aweme.R;
import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.LynxViewClient;
import com.zenlafen.tasm.LynxViewBuilder;
import com.zenlafen.tasm.provider.AbsTemplateProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Host example: shows one server-driven card. The template comes from a "raw://name" url (a raw
 * resource here), the data from the "data" extra (JSON) or the demo data. Clickable areas with the
 * identifier "open" follow their link; the banner pages get the cover-flow transform.
 */
public class CardHostActivity extends Activity {
    public static final String EXTRA_TEMPLATE_URL = "template_url";
    public static final String EXTRA_DATA = "data";

    public LynxView lynxView;
    private Object openHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler receives the clicked area's schema and opens it as a link; a null schema
        // does nothing.
        SystemServiceLocator.INSTANCE.getRegistry().put("open", (view, schema, label, listener, params) -> {
            if (schema != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
                } catch (ActivityNotFoundException e) {
                    // no installed app handles this link
                }
            }
        });
        // The exact instance is kept, so onDestroy can tell whether the registry still holds this
        // activity's handler.
        openHandler = SystemServiceLocator.INSTANCE.getRegistry().get("open");
        LynxViewBuilder builder = new LynxViewBuilder();
        builder.behaviorRegistry.add("clickable", UIClickable.class);
        builder.setTemplateProvider(new AbsTemplateProvider() {
            @Override
            public void loadTemplate(String url, Callback callback) {
                String name = url.startsWith("raw://") ? url.substring(6) : url;
                int id = getResources().getIdentifier(name, "raw", getPackageName());
                // getIdentifier returns 0 when no raw resource has that name.
                if (id == 0) {
                    callback.onFailed("no template " + url);
                } else {
                    // A resource that cannot be read gives an empty byte array, which is still
                    // passed as success.
                    callback.onSuccess(readRaw(id));
                }
            }
        });
        lynxView = builder.build(this);
        lynxView.addLynxViewClient(new LynxViewClient() {
            @Override
            public void onFirstScreen() {
                // Looked up after the first screen is rendered, when the named view can be found;
                // any view that is not a ViewPager is left alone.
                View banner = lynxView.findViewByName("banner");
                if (banner instanceof ViewPager) {
                    ((ViewPager) banner).setPageTransformer(false, new CoverFlowTransformer());
                }
            }
        });
        setContentView(lynxView);
        String url = getIntent().getStringExtra(EXTRA_TEMPLATE_URL);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        // When an extra is missing, the demo template and the demo data from raw resources are
        // used.
        lynxView.renderTemplateUrl(url != null ? url : "raw://cards_demo_template",
                data != null ? data : new String(readRaw(R.raw.cards_demo_data)));
    }

    private byte[] readRaw(int id) {
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4096-byte chunks until read reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    protected void onDestroy() {
        lynxView.destroy();
        // Removes the entry only if no other handler has replaced it since onCreate.
        if (SystemServiceLocator.INSTANCE.getRegistry().get("open") == openHandler) {
            SystemServiceLocator.INSTANCE.getRegistry().remove("open");
        }
        super.onDestroy();
    }
}
