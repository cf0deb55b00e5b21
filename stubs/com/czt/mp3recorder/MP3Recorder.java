// Stand-in for MP3Recorder (com.czt.mp3recorder, modified API), which no registry serves: no microphone; start() creates an empty file, stop() reports success.
package com.czt.mp3recorder;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private final File file;
    private final Handler handler;
    private RecordingStateLisener recordingListener;
    private boolean recording;

    public MP3Recorder(File file, Handler handler) {
        this.file = file;
        this.handler = handler;
    }

    public void start() throws IOException {
        new FileOutputStream(file).close();
        recording = true;
    }

    /** Ends the recording; the listener hears recordingSuccess through the handler. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordingListener != null) {
                    recordingListener.recordingSuccess();
                }
            }
        });
    }

    public void stopAndCancelRecording() {
        recording = false;
    }

    public void setRecordingLisener(RecordingStateLisener listener) {
        recordingListener = listener;
    }

    /** No sound comes in, so the listener is never called. */
    public void setVoiceListener(VoiceLisener listener) {
    }

    public interface RecordingStateLisener {
        void recordingSuccess();

        void recordingFailuer();
    }

    public interface VoiceLisener {
        void voice(int voice);
    }
}
