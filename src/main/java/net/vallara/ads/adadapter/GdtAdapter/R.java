package net.vallara.ads.adadapter.GdtAdapter;

public final class R {

    public static final class drawable {
        public static final int gdt_choice_ic = 2131165740;
        public static final int gdt_ic_back = 2131165741;
        public static final int gdt_ic_browse = 2131165742;
        public static final int gdt_ic_download = 2131165743;
        public static final int gdt_ic_enter_fullscreen = 2131165744;
        public static final int gdt_ic_exit_fullscreen = 2131165745;
        public static final int gdt_ic_express_back_to_port = 2131165746;
        public static final int gdt_ic_express_close = 2131165747;
        public static final int gdt_ic_express_enter_fullscreen = 2131165748;
        public static final int gdt_ic_express_pause = 2131165749;
        public static final int gdt_ic_express_play = 2131165750;
        public static final int gdt_ic_express_volume_off = 2131165751;
        public static final int gdt_ic_express_volume_on = 2131165752;
        public static final int gdt_ic_native_back = 2131165753;
        public static final int gdt_ic_native_download = 2131165754;
        public static final int gdt_ic_native_volume_off = 2131165755;
        public static final int gdt_ic_native_volume_on = 2131165756;
        public static final int gdt_ic_pause = 2131165757;
        public static final int gdt_ic_play = 2131165758;
        public static final int gdt_ic_progress_thumb_normal = 2131165759;
        public static final int gdt_ic_replay = 2131165760;
        public static final int gdt_ic_seekbar_background = 2131165761;
        public static final int gdt_ic_seekbar_progress = 2131165762;
        public static final int gdt_ic_volume_off = 2131165763;
        public static final int gdt_ic_volume_on = 2131165764;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689540;

        private string() {
        }
    }

    public static final class xml {
        public static final int gdt_file_path = 2131886087;

        private xml() {
        }
    }

    private R() {
    }
}
