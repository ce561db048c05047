/* Stand-in for the Baidu Map SDK: what an overlay is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
