/*
 * onTouchEvent drives the recording: a press calls start, which prepares a MediaRecorder writing
 * AMR into the cache, and a release or cancel calls finish. mRecorder is non-null only while
 * recording, and the move and finish steps rely on that. finish stops and releases the recorder,
 * then either deletes the file or passes its path and duration to the listener.
 */
package chat.icloudsoft.userwebchatlib.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * Press and hold to talk: records from the microphone with MediaRecorder (AMR) while pressed and
 * hands the file over when released. Sliding up before releasing cancels; a recording shorter than
 * a second is dropped.
 */
public class AudioRecordButton extends Button {
    /**
     * Labels for the idle, recording and slid-to-cancel states.
     */
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mCancel;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts out not cancelled.
                mCancel = false;
                // The label and onStart change only when recording actually began.
                if (start()) {
                    setText(TEXT_RECORDING);
                    if (mListener != null) mListener.onStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored when recording failed to start.
                if (mRecorder != null) {
                    // Y is relative to the button's top, so cancelling needs the finger more than
                    // 50dp above it: at density 3 that means y < -150px. Sliding back down clears
                    // the cancel.
                    mCancel = event.getY() < -50 * getResources().getDisplayMetrics().density;
                    setText(mCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system-cancelled gesture is treated like sliding up, so its file is deleted
                // silently.
                finish(event.getAction() == MotionEvent.ACTION_CANCEL || mCancel);
                setText(TEXT_NORMAL);
                break;
        }
        // The Button's own handling still runs, keeping its pressed state and click handling.
        return super.onTouchEvent(event);
    }

    private boolean start() {
        File dir = new File(getContext().getCacheDir(), "voice");
        // The result of mkdirs is not checked; an unusable directory makes prepare throw, and that
        // is caught below.
        dir.mkdirs();
        // A random name gives every recording its own file.
        mFile = new File(dir, UUID.randomUUID().toString() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, then
            // prepare and start; calls out of order throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the recorder is released and mRecorder stays null, so the later move and
            // release events do nothing.
            recorder.release();
            Toast.makeText(getContext(), "无法录音，请检查麦克风权限", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Assigned only after a successful start, which keeps mRecorder non-null only while
        // recording.
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        return true;
    }

    private void finish(boolean cancel) {
        if (mRecorder == null) return;
        // Duration is taken before stop, for example 800 ms gives 0.8.
        float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured, which happens for
            // very short presses.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false; // nothing was recorded
        }
        mRecorder.release();
        // Cleared so that a second finish for the same press returns at once.
        mRecorder = null;
        // With 0.8 seconds the file is deleted and the too-short toast is shown; a cancelled
        // recording is deleted without the toast.
        if (cancel || !ok || seconds < 1f) {
            mFile.delete();
            if (!cancel) Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only kept files reach the listener, and the file is left in place for it.
        if (mListener != null) mListener.onFinished(seconds, mFile.getAbsolutePath());
    }

    public interface AudioFinishRecorderListener {
        void onStart();

        void onFinished(float seconds, String filePath);
    }
}
