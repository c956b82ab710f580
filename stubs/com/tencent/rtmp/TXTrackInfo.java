// Stand-in for the LiteAV SDK's description of one audio, video or subtitle track.
package com.tencent.rtmp;

public class TXTrackInfo {
    public int trackType;
    public int trackIndex;
    public String name;
    public boolean isSelected;
    public boolean isExclusive;
    public boolean isInternal;
}
