// Stand-in for the LiteAV SDK's description of one bitrate of a multi-bitrate stream.
package com.tencent.rtmp;

public class TXBitrateItem {
    public int index;
    public int width;
    public int height;
    public int bitrate;
}
