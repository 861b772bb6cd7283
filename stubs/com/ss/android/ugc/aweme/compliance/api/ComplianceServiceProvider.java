// Stand-in for the compliance (teen mode) service: teen mode is a switch, off by default.
package com.ss.android.ugc.aweme.compliance.api;

public class ComplianceServiceProvider {
    public static final class TeenModeService {
        private boolean on;

        public boolean isTeenModeON() {
            return on;
        }

        public void setTeenModeOn(boolean on) {
            this.on = on;
        }
    }

    private static final TeenModeService TEEN_MODE = new TeenModeService();

    public static TeenModeService teenModeService() {
        return TEEN_MODE;
    }
}
