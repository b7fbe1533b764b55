package com.tormerio.appframework;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int acb_dincond_medium = 2131623936;
    }

    public static final class attr {
        private attr() {
        }

        public static final int round_radius = 2130772480;
        public static final int shape_mode = 2130772491;
        public static final int sl_cornerRadius = 2130772500;
        public static final int sl_dx = 2130772501;
        public static final int sl_dy = 2130772502;
        public static final int sl_shadowColor = 2130772503;
        public static final int sl_shadowRadius = 2130772504;
    }

    public static final class string {
        private string() {
        }

        public static final int gdpr_alert_button_agree = 2131689972;
        public static final int gdpr_alert_button_continue = 2131689973;
        public static final int gdpr_alert_button_no = 2131689974;
        public static final int gdpr_alert_button_read = 2131689975;
        public static final int gdpr_alert_content_agree = 2131689976;
        public static final int gdpr_alert_content_continue = 2131689977;
        public static final int gdpr_alert_title = 2131689978;
    }

    public static final class layout {
        private layout() {
        }

        public static final int gdpr_consent_alert = 2131427545;
        public static final int gdpr_consent_read_activity = 2131427546;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int gdpr_agree_button_normal = 2131165737;
        public static final int gdpr_agree_button_pressed = 2131165738;
        public static final int gdpr_agree_button_selector = 2131165739;
    }

    public static final class id {
        private id() {
        }

        public static final int button_continue = 2131230916;
        public static final int button_no = 2131230920;
        public static final int circle = 2131230948;
        public static final int round_rect = 2131231813;
        public static final int tv_message = 2131232278;
        public static final int webView = 2131232361;
    }

    public static final class xml {
        private xml() {
        }

        public static final int framework_provider_paths = 2131886085;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AcbAppAdsShapedImageView = {2130772480, 2130772491};
        public static final int AcbAppAdsShapedImageView_round_radius = 0;
        public static final int AcbAppAdsShapedImageView_shape_mode = 1;
        public static final int[] ShadowLayout = {2130772500, 2130772501, 2130772502, 2130772503, 2130772504};
        public static final int ShadowLayout_sl_cornerRadius = 0;
        public static final int ShadowLayout_sl_dx = 1;
        public static final int ShadowLayout_sl_dy = 2;
        public static final int ShadowLayout_sl_shadowColor = 3;
        public static final int ShadowLayout_sl_shadowRadius = 4;
    }
}
