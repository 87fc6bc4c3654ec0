package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MoPub's MoPubNative (outside code): keeps the renderers it is given; it loads no
 * ad.
 */
public class MoPubNative {

    private final List<MoPubAdRenderer> mRenderers = new ArrayList<>();

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        mRenderers.add(renderer);
    }

    public List<MoPubAdRenderer> getAdRenderers() {
        return new ArrayList<>(mRenderers);
    }
}
