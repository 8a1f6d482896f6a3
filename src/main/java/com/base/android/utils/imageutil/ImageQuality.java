package com.base.android.utils.imageutil;

/**
 * For Bitmap to save quality
 * {@link #Un_Disposal}
 * {@link #High}
 * {@link #Middle}
 * {@link #Low}
 */
public enum ImageQuality{

    /**
     * Do not dispose
     */
    Un_Disposal(-1),

    /**
     * Save high quality picture
     */
    High(520),

    /**
     * Save middle quality picture
     */
    Middle(430),

    /**
     * Save low quality picture
     */
    Low(330),

    /**
     * Un_Disposal (-1) and Adaptive_Net (0) carry marker values. The other constants carry
     * positive sizes, so callers can tell the markers apart from real sizes.
     */
    Adaptive_Net(0);

    private int size;

    ImageQuality( int size){
        this.size = size;
    }

    public int getSize(){
        return size;
    }
}
