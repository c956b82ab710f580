// Stand-in for the LiteAV SDK's beauty-filter manager. The plug-in reaches it only behind its
// server-auth gate, which is always refused here, so every member is a no-op.
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

/**
 * Unlike the LiteAV SDK, setters here change nothing.
 */
public class TXBeautyManager {

    public void setBeautyStyle(int style) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setWhitenessLevel(int level) {
    }

    public void setRuddyLevel(int level) {
    }

    public void enableSharpnessEnhancement(boolean enable) {
    }

    public void setFilter(Bitmap image) {
    }

    public void setFilterStrength(float strength) {
    }
}
