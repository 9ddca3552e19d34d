package chat.icloudsoft.userwebchatlib.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.icloudsoft.userwebchatlib.R;

/**
 * Second page of the attachment panel (empty: every attachment fits on the first page).
 */
public class AttachmentTwoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment_attachment_two, container, false);
    }
}
