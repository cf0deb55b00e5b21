/*
 * A playback bar that shows elapsed time, a seek bar and the total duration. Callers pass
 * millisecond values. setPlayProgress maps a playback position onto the seek bar, while
 * setPlayTime works the other way and turns a seek-bar progress into the time shown during a drag.
 * isPressed reports the seek bar's pressed state, so callers can tell when a drag is under way.
 */
package com.lanmeto.anycontent.appwidght.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmeto.anycontent.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlayerControlView extends LinearLayout {

    private TextView tv_currentPosition;
    private SeekBar sb_seekbar;
    private TextView tv_duration;
    private SimpleDateFormat formatter;

    public PlayerControlView(Context context) {
        super(context);
        initView();
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.custom_playercontrol_view, this);
        tv_currentPosition = view.findViewById(R.id.tv_currentPosition);
        sb_seekbar = view.findViewById(R.id.sb_seekbar);
        tv_duration = view.findViewById(R.id.tv_duration);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // A null listener is ignored, which leaves any earlier listener in place.
        if (onSeekBarChangeListener != null) {
            sb_seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        // Values of 0 or less are ignored, so this method cannot clear the buffered progress.
        if (secondaryProgress > 0) {
            sb_seekbar.setSecondaryProgress(secondaryProgress);
        }
    }

    public void setPlayProgress(int currentDurtion, int duration) {
        if (currentDurtion > 0) {
            tv_currentPosition.setText(formatTime(currentDurtion));
        } else {
            tv_currentPosition.setText("00:00");
        }
        // Scales the position to the seek bar range: max 100, position 30000 and duration 120000
        // give 25. A duration of 0 gives 0 and avoids dividing by zero.
        int currentProgress = duration > 0 ? sb_seekbar.getMax() * currentDurtion / duration : 0;
        sb_seekbar.setProgress(currentProgress);
        if (duration > 0) {
            tv_duration.setText(formatTime(duration));
        } else {
            tv_duration.setText("00:00");
        }
    }

    public void setPlayTime(int duration, int progress) {
        if (duration > 0) {
            // This reverses the mapping above: duration 120000, progress 25 and max 100 give 30000
            // ms, shown as 00:30.
            tv_currentPosition.setText(formatTime(duration * progress / sb_seekbar.getMax()));
            tv_duration.setText(formatTime(duration));
        } else {
            tv_currentPosition.setText("00:00");
            tv_duration.setText("00:00");
        }
    }

    @Override
    public boolean isPressed() {
        return sb_seekbar.isPressed();
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(int time) {
        // The formatter is created once on first use and then reused.
        if (formatter == null) {
            formatter = new SimpleDateFormat("mm:ss");
            // UTC keeps the local time zone offset out of the result, so the millisecond count
            // formats as elapsed time. The mm field wraps after an hour, so 3,700,000 ms shows as
            // 01:40.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return formatter.format(new Date(time));
    }
}
