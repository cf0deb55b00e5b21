/*
 * Method set only; the interface holds no state and imposes no call order.
 */
package com.lanmeto.anycontent.appwidght.audiotextinput.base.impl;

/**
 * What a recording view does: start, stop, cancel and finish a recording.
 */
public interface IAudioRecord {
    void startRecord();

    void stopRecord();

    void cancelRecording();

    void recordComplete();
}
