/*
 * Keeps an ordered list of TabSpan chips. Their spans cover each chip's show text at the front of
 * the Editable, and everything after the last chip's end is the typed text. On each user edit a
 * TextWatcher makes two passes: it drops chips the edit has broken, then checks the typed text for
 * a separator. Every edit the class makes itself is wrapped in mSelfChange, so the watcher ignores
 * it and does not run on its own changes. Callers add chips with addSpan and read the result with
 * getAllReturnStringList.
 */
package com.lanmeto.anycontent.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanmeto.anycontent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag entry field. Tags stand as chips at the start of the text, and what is typed after them
 * becomes a new tag at a comma, a space, a new line or the keyboard's action key. Tapping a chip
 * removes it (OnDeleteTabListener); deleting into a chip from the keyboard removes the whole chip
 * (OnDeleteKeyTabListener). At most 10 tags of at most 15 characters; OnTabValidityListener
 * hears whether what is being typed is acceptable.
 */
public class CloudEditText extends EditText {

    /**
     * These limits apply only in checkTyped: a new tag is refused once 10 chips exist, or when it
     * is longer than 15 characters after trimming.
     */
    private static final int MAX_TABS = 10;
    private static final int MAX_TAB_LENGTH = 15;

    /**
     * Chips in insertion order; getAllReturnStringList returns their values in this order.
     */
    private final List<TabSpan> mTabs = new ArrayList<>();
    /**
     * True only for the span of one internal edit; each place that sets it resets it right after
     * its edit.
     */
    private boolean mSelfChange;
    private OnAddTabListener mOnAddTabListener;
    private OnDeleteTabListener mOnDeleteTabListener;
    private OnDeleteKeyTabListener mOnDeleteKeyTabListener;
    private OnTabValidityListener mOnTabValidityListener;

    public interface OnAddTabListener {
        void onAddTabSuccess(String addTab);
    }

    public interface OnDeleteTabListener {
        void onDeleteTabSuccess(String deleteTab);
    }

    public interface OnDeleteKeyTabListener {
        void onDeleteKeyTabSuccess(String deleteTab);
    }

    public interface OnTabValidityListener {
        void onTabValidityNormal();

        void onTabValidityError(String msg);
    }

    public CloudEditText(Context context) {
        super(context);
        init();
    }

    public CloudEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only afterTextChanged acts; by then the edit is complete and the spans are at their final
     * positions.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mSelfChange) {
                    // Runs before checkTyped, so a damaged chip is gone before tabsEnd decides
                    // where the typed text starts.
                    checkDeletedTabs(s);
                    checkTyped(false);
                }
            }
        });
    }

    public void setOnAddTabListener(OnAddTabListener listener) {
        mOnAddTabListener = listener;
    }

    public void setOnDeleteTabListener(OnDeleteTabListener listener) {
        mOnDeleteTabListener = listener;
    }

    public void setOnDeleteKeyTabListener(OnDeleteKeyTabListener listener) {
        mOnDeleteKeyTabListener = listener;
    }

    /**
     * Sets the OnTabValidityListener, which hears both the error and the normal state after each
     * check.
     */
    public void setOnTabLimitListener(OnTabValidityListener listener) {
        mOnTabValidityListener = listener;
    }

    /**
     * Adds a chip showing showText whose value is returnText after the chips already there.
     */
    public void addSpan(String showText, String returnText) {
        // No length, count or duplicate check is made here; those apply only to typed text in
        // checkTyped.
        Editable text = getText();
        // The chip goes at the end of the last chip, not at the end of the text, so it lands
        // before any typed text. For example, with chip "ab" at 0..2 and typed "cd", a new chip
        // "x" is inserted at 2, giving "abxcd" with "cd" still last.
        int at = tabsEnd();
        TabSpan span = new TabSpan(showText, returnText);
        // Keeps the watcher from treating the inserted text as typing and running checkTyped on
        // it.
        mSelfChange = true;
        text.insert(at, showText);
        // With EXCLUSIVE_EXCLUSIVE, text typed right before or after the chip does not join the
        // span.
        text.setSpan(span, at, at + showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSelfChange = false;
        mTabs.add(span);
        // Moves the cursor to the end, so typing continues after the chips.
        setSelection(text.length());
    }

    /**
     * The tags in order, followed by what is typed after them, if anything.
     */
    public List<String> getAllReturnStringList() {
        List<String> list = new ArrayList<>();
        for (TabSpan span : mTabs) {
            list.add(span.returnText);
        }
        // Typed text that checkTyped refused, such as a 20-character word, stays in the field and
        // is still returned here, trimmed, as the last entry.
        String typed = typedText().trim();
        if (typed.length() > 0) {
            list.add(typed);
        }
        return list;
    }

    private int tabsEnd() {
        // Returns 0 with no chips. A span that is no longer attached reports -1, which the maximum
        // ignores, and the result does not depend on list order.
        int end = 0;
        for (TabSpan span : mTabs) {
            end = Math.max(end, getText().getSpanEnd(span));
        }
        return end;
    }

    private String typedText() {
        // Returns everything after the chips, untrimmed; each caller trims as it needs.
        return getText().subSequence(tabsEnd(), getText().length()).toString();
    }

    /**
     * A chip the keyboard has deleted into loses its remaining characters too.
     */
    private void checkDeletedTabs(Editable s) {
        // Iterates over a copy because chips are removed from mTabs inside the loop.
        for (TabSpan span : new ArrayList<>(mTabs)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // A chip is intact only while it is attached and still covers exactly its show text; a
            // backspace into "tag" leaves a span over "ta", which fails this test.
            if (start >= 0 && end - start == span.showText.length()) {
                continue;
            }
            mTabs.remove(span);
            // A span whose text was deleted entirely reports start -1; it is only dropped from the
            // list, since nothing is left to delete.
            if (start >= 0) {
                mSelfChange = true;
                s.removeSpan(span);
                // Deletes the chip's remaining characters so that no fragment is left behind as
                // typed text.
                s.delete(start, end);
                mSelfChange = false;
            }
            // Fires for every broken chip, whether the edit left some of its text or none.
            if (mOnDeleteKeyTabListener != null) {
                mOnDeleteKeyTabListener.onDeleteKeyTabSuccess(span.returnText);
            }
        }
    }

    /**
     * Turns the typed text into a tag when it ends with a separator (or always, with commit), and
     * reports whether it is acceptable.
     */
    private void checkTyped(boolean commit) {
        String typed = typedText();
        int separator = -1;
        // Finds the first separator: an ASCII comma, the full-width comma, a space or a newline.
        // The loop stops as soon as one is found.
        for (int i = 0; i < typed.length() && separator < 0; i++) {
            if (",， \n".indexOf(typed.charAt(i)) >= 0) {
                separator = i;
            }
        }
        if (separator >= 0 || commit) {
            // Only the text before the first separator becomes the tag. For example, typed
            // "red,blue" gives the tag "red", and the delete below clears all the typed text,
            // "blue" included.
            String tab = (separator >= 0 ? typed.substring(0, separator) : typed).trim();
            String error = null;
            // The checks run in this order, so an overlong tag reports the length error even when
            // 10 chips exist; an empty tag skips the count check.
            if (tab.length() > MAX_TAB_LENGTH) {
                error = getContext().getString(R.string.collection_appshare_enter_fifty_more_char);
            } else if (tab.length() > 0 && mTabs.size() >= MAX_TABS) {
                error = getContext().getString(R.string.collection_appshare_enter_ten_more_tag);
            } else if (hasTab(tab)) {
                error = getContext().getString(R.string.collection_appshare_tag_isexist);
            }
            if (error != null) {
                if (mOnTabValidityListener != null) {
                    mOnTabValidityListener.onTabValidityError(error);
                }
                // On an error the typed text, separator included, stays in place for the user to
                // correct.
                return;
            }
            mSelfChange = true;
            // Clears the typed text, separator included, before the chip is added; an empty tag,
            // such as a lone comma, is just erased.
            getText().delete(tabsEnd(), getText().length());
            mSelfChange = false;
            if (tab.length() > 0) {
                // addSpan sets its own mSelfChange guard, so the watcher does not run for this
                // insert.
                addSpan(tab, tab);
                if (mOnAddTabListener != null) {
                    mOnAddTabListener.onAddTabSuccess(tab);
                }
            }
        }
        // Typed text is checked again after any commit, so the listener hears the current state;
        // for example, 16 letters typed without a separator report the length error as they are
        // typed.
        if (mOnTabValidityListener != null) {
            if (typedText().trim().length() > MAX_TAB_LENGTH) {
                mOnTabValidityListener.onTabValidityError(getContext().getString(R.string.collection_appshare_enter_fifty_more_char));
            } else {
                mOnTabValidityListener.onTabValidityNormal();
            }
        }
    }

    private boolean hasTab(String tab) {
        for (TabSpan span : mTabs) {
            if (span.returnText.equals(tab)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Commits the typed text as a tag even without a separator, before the normal action
        // handling runs.
        checkTyped(true);
        super.onEditorAction(actionCode);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The superclass constructor can change the selection before this class's field
        // initialisers run, which is why mTabs may still be null below.
        super.onSelectionChanged(selStart, selEnd);
        // Typing happens only after the chips.
        if (mTabs != null && selStart < tabsEnd()) {
            // This selection change calls the method again, and the cursor then passes the check.
            setSelection(getText().length());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Chips are removed on finger up, and the event still goes on to EditText, so focus and
        // cursor placement behave as usual.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            TabSpan span = tabAt(event.getX(), event.getY());
            if (span != null) {
                Editable text = getText();
                // Offsets are read before removeSpan, which would make them -1.
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                mTabs.remove(span);
                mSelfChange = true;
                text.removeSpan(span);
                text.delete(start, end);
                mSelfChange = false;
                // Removal by tap reports through OnDeleteTabListener, while removal from the
                // keyboard reports through OnDeleteKeyTabListener in checkDeletedTabs.
                if (mOnDeleteTabListener != null) {
                    mOnDeleteTabListener.onDeleteTabSuccess(span.returnText);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private TabSpan tabAt(float x, float y) {
        Layout layout = getLayout();
        // No layout exists before the first measure, so a touch then hits no chip.
        if (layout == null) {
            return null;
        }
        // Converts the touch from view coordinates to layout coordinates by removing the padding
        // and adding the scroll offset.
        int line = layout.getLineForVertical((int) (y - getTotalPaddingTop() + getScrollY()));
        float lineX = x - getTotalPaddingLeft() + getScrollX();
        for (TabSpan span : mTabs) {
            int start = getText().getSpanStart(span);
            int end = getText().getSpanEnd(span);
            // A hit needs the touch to be on the chip's line and between the horizontal positions
            // of its start and end offsets.
            if (layout.getLineForOffset(start) == line && lineX >= layout.getPrimaryHorizontal(start)
                    && lineX <= layout.getPrimaryHorizontal(end)) {
                return span;
            }
        }
        return null;
    }

    /**
     * A tag drawn as a rounded chip.
     */
    private class TabSpan extends ReplacementSpan {
        final String showText;
        final String returnText;
        private final RectF mRect = new RectF();

        TabSpan(String showText, String returnText) {
            this.showText = showText;
            this.returnText = returnText;
        }

        /**
         * Six density-independent pixels in pixels, for example 18 px at density 3.
         */
        private float padding() {
            return 6 * getResources().getDisplayMetrics().density;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reserves the text width plus three paddings: one on each side inside the chip and
            // one as a gap after it. fm is left unchanged, so the line keeps the height of plain
            // text.
            return (int) (paint.measureText(showText) + padding() * 3);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float width = paint.measureText(showText);
            // The paint is shared with normal text drawing, so its colour is saved here and
            // restored after the background fill.
            int color = paint.getColor();
            // Inset by two pixels top and bottom, so chips on neighbouring lines do not touch.
            mRect.set(x, top + 2, x + width + padding() * 2, bottom - 2);
            paint.setColor(0xFFEDEDED);
            canvas.drawRoundRect(mRect, padding(), padding(), paint);
            paint.setColor(color);
            // The text sits on the line's baseline y, one padding in from the chip's left edge.
            canvas.drawText(showText, x + padding(), y, paint);
        }
    }
}
