/*
 * Collects a feedback text and one of five categories and sends them to the server. A radio-group
 * listener stores the category number in FeedbackType. The send button shows a progress dialog and
 * builds the request from the text, the current user's contact, their id and the current time. The
 * dialog is dismissed in both callbacks. Success shows a toast and closes the activity, and any
 * failure only shows an error toast.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.FeedBackExtensionInfo;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.FeedbackReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.view.MyRadioGroup;

import java.util.Date;

public class FeedbackFragment extends BaseFragment {

    public static final JBHLogger logger = JBHLogger.getLogger(FeedbackFragment.class);

    public FeedbackFragment() {
        // Required empty public constructor
    }

    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private EditText mEt_feedback;
    private Button mBtn_feedback_send;
    private String content;
    private MyRadioGroup mRadioGroup;
    private RadioButton radio1,radio2,radio3,radio4,radio5;

    /**
     * Category sent with the feedback; radio1 to radio5 map to 1 to 5, and it stays 1 until the
     * user picks another button.
     */
    private int FeedbackType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_layout, container, false);
        mEt_feedback = (EditText) view.findViewById(R.id.et_feedback);
        mRadioGroup = (MyRadioGroup) view
                .findViewById(R.id.radiogroup);
        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);
        radio4 = (RadioButton) view.findViewById(R.id.radio4);
        radio5 = (RadioButton) view.findViewById(R.id.radio5);
        mBtn_feedback_send = (Button) view.findViewById(R.id.btn_feedback_send);
        mBtn_feedback_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(getString(R.string.feedbackFragment_loading));
                reqFeedback();
            }
        });
        // A checked id other than the five buttons leaves FeedbackType unchanged.
        mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        FeedbackType = 1;
                        break;
                    case R.id.radio2:
                        FeedbackType = 2;
                        break;
                    case R.id.radio3:
                        FeedbackType = 3;
                        break;
                    case R.id.radio4:
                        FeedbackType = 4;
                        break;
                    case R.id.radio5:
                        FeedbackType = 5;
                        break;
                }
            }
        });
        // The title is set here because the setTitle() override below does nothing.
        setTitle(getString(R.string.settingFragment_report));

        return view;
    }

    @Override
    protected void setTitle() {
    }

    public void reqFeedback() {

        FeedBackExtensionInfo bean = new FeedBackExtensionInfo();
        // The text is trimmed; an empty text is still sent, as nothing here checks it.
        bean.setContent(mEt_feedback.getText().toString().trim());
        // The phone number is used as the contact unless it is null or empty, in which case the
        // email is sent instead.
        if (mCurrentUser.getPhone() != null && !mCurrentUser.getPhone().equals("")) {
            bean.setContactMode(mCurrentUser.getPhone());
        } else {
            bean.setContactMode(mCurrentUser.getEmail());
        }
        Date curDate = new Date(System.currentTimeMillis());
        bean.setUserId(mCurrentUser.getId());
        bean.setAddTime(curDate);
        // Source, processed flag and type are fixed on every request; only content, contact, user
        // id, time and category vary.
        bean.setSource(3);
        bean.setProcessed(true);
        bean.setType(1);
        bean.setFeedBackType(FeedbackType);

        FeedbackReqBody reqBody = new FeedbackReqBody(getActivity());
        reqBody.setFeedBackInfo(bean);

        mRequestService.createFeedbackRequest(reqBody, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // The response can arrive after the fragment has left its activity; then
                    // getActivity is null and the toast and finish are skipped.
                    if (getActivity() != null) {
                        showToast(getString(R.string.feedbackFragment_ok));
                        getActivity().finish();
                    }
                } else {
                    if (getActivity() != null) {
                        showToast(getString(R.string.feedbackFragment_error));
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                if (getActivity() != null) {
                    showToast(getString(R.string.feedbackFragment_error));
                }
            }
        });
    }

}
