package c.a.a.a.a.n;

/** The video ad view's listener types. */
public interface a_2 {

    /** What a video view tells the controller over it. */
    interface u6b1au6b1au7e92u8975u8975u8070u8975u77d8u8975u6b1a_2 {
        /** Progress: the position and the duration, in ms. */
        void a(int position, int duration);

        /** The video is prepared. */
        void a();

        /** The video failed. */
        void b();

        /** The sound was turned off or on. */
        void b(boolean muted);

        /** The video is buffering. */
        void d();

        /** The video has no sound. */
        void e();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }
}
