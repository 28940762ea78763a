package com.talnenix.urljump;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fl_splash = 2131165537;
        public static final int iv_splash = 2131165600;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_splash = 2131361821;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624016;

        private string() {
        }
    }

    public static final class xml {
        public static final int file_paths_jp = 2131820544;

        private xml() {
        }
    }
}
