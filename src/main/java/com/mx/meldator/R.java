package com.mx.meldator;

public final class R {

    private R() {
    }

    public static final class xml {
        public static final int new_app_widget_info = 0x7f050000;

        private xml() {
        }
    }

    public static final class drawable {
        public static final int image_1 = 0x7f060000;
        public static final int image_2 = 0x7f060001;
        public static final int image_3 = 0x7f060002;
        public static final int image_4 = 0x7f060003;
        public static final int image_5 = 0x7f060004;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f040000;

        private string() {
        }
    }

    public static final class layout {
        public static final int new_app_widget = 0x7f030000;

        private layout() {
        }
    }

    public static final class id {
        public static final int ivImageView = 0x7f020000;

        private id() {
        }
    }
}
