package com.gf.platform.authorization;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int push_bottom_in = 2131361843;
        public static int push_bottom_out = 2131361844;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int hwy_dialog_bg = 2130969044;
    }

    public static final class id {
        private id() {
        }

        public static int hwy_dialog_cancel = 2131034983;
        public static int hwy_dialog_content = 2131034984;
        public static int hwy_dialog_line = 2131034985;
        public static int hwy_dialog_sub = 2131034986;
    }

    public static final class layout {
        private layout() {
        }

        public static int hwy_dialog = 2131099885;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131230725;
        public static int hwy_dialog_cancel = 2131232173;
        public static int hwy_dialog_sub = 2131232174;
    }

    public static final class style {
        private style() {
        }

        public static int AnimBottom = 2131296267;
        public static int hwy_dialog_style = 2131296823;
    }
}
