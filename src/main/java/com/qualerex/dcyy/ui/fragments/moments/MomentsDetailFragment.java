/*
 * Shows one balloon post with its likes and comments in a list, and lets the user like, comment,
 * reply and delete through the shared request service. onCreateView fetches the current balloon by
 * the id of the moment passed in the arguments. It carries over the liked-user list and system
 * flag, then loads the comment list; each reply updates mMoment and redraws the adapter. Adapter
 * clicks come back through onItemClick, which deletes the moment, offers to delete the user's own
 * comment, or enters reply mode, and isReply and replayComment carry that mode to comment(). An
 * emoji popup is shown at the bottom of parentPanel, while layout listeners track whether the soft
 * keyboard is open and how tall it is.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.MomentCommentBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.BalloonCommentListResponse;
import com.qualerex.dcyy.common.bean.response.BalloonCommentResponse;
import com.qualerex.dcyy.common.bean.response.BalloonLikeResponse;
import com.qualerex.dcyy.common.bean.response.BalloonResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsDetailAdapter;
import com.brivazo.tt.ui.helper.Emoparser;
import com.brivazo.tt.ui.widget.CustomEditView;
import com.brivazo.tt.ui.widget.EmoGridView;

import java.util.ArrayList;

public class MomentsDetailFragment extends BaseFragment implements JItemClickListener {

    /**
     * getFragmentArgs stores the moment under this key, and onCreate reads it back from the
     * arguments with the same key.
     */
    private static final String ARG_PARAM = "param1";

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Created in onCreateView with no data; resetMoment later hands it the fetched moment.
     */
    MomentsDetailAdapter mAdapter;

    /**
     * Null when the arguments hold no moment; otherwise it is replaced by the bean built from the
     * fetched balloon, and its comment list is filled in later.
     */
    private MomentBean mMoment;

    @Bind(R.id.detail_comment_edit)
    CustomEditView mDetailCommentEdit;
    @Bind(R.id.detail_comment_layout)
    LinearLayout mDetailCommentLayout;

    /**
     * Set by the decor-view listener in resKeyBoard: true while the visible frame is under 80% of
     * the decor view's height.
     */
    boolean kbflag;

    /**
     * Copied from the passed moment in onCreateView so they can be set again on the new bean built
     * from the fetched balloon.
     */
    boolean isSystem = false;
    ArrayList<User> likedUserList;
    @Bind(R.id.show_emo_btn)
    ImageView showEmoBtn;
    @Bind(R.id.parentPanel)
    LinearLayout parentPanel;
    @Bind(R.id.emo_layout)
    LinearLayout emoLayout;
    private View popUpView;
    private PopupWindow popupWindow;
    /**
     * True while the last measured gap below the visible frame exceeded 100 px; addEmoji uses it
     * to decide whether emoLayout is shown.
     */
    private boolean isKeyBoardVisible;
    /**
     * The gap from the previous layout pass; a drop of more than 50 px since then dismisses the
     * emoji popup.
     */
    private int previousHeightDiffrence = 0;
    /**
     * Stays 0 until changeKeyboardHeight receives a value above 100; it sizes both the popup and
     * emoLayout.
     */
    private int keyboardHeight = 0;
    /**
     * Reply mode: both must be set for comment() to send replayComment's user id as the reply
     * target.
     */
    private boolean isReply;
    MomentCommentBean replayComment;
    /**
     * Kept so onDestroyView can unregister it from the decor view, which outlives this fragment's
     * view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener decorLayoutListener;

    public static FragmentArgs getFragmentArgs(MomentBean momentBean) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, momentBean);
        return args;
    }

    /**
     * The Bundle is empty, so onCreate finds no moment, mMoment stays null, and onCreateView sends
     * no balloon request.
     */
    public static MomentsDetailFragment newInstance() {
        MomentsDetailFragment fragment = new MomentsDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMoment = (MomentBean) getArguments().getSerializable(ARG_PARAM);
        }
    }

    @Override
    protected void setTitle() {
        setTitle("气球详情");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_detail_moment, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MomentsDetailAdapter(getActivity(), null);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        resKeyBoard();
        // Without a moment no request is made and the list stays empty.
        if (mMoment != null) {
            likedUserList = mMoment.getLikedUserList();
            isSystem = mMoment.isSystem();
        mRequestService.createBalloonByIdReq(getActivity(), String.valueOf(mMoment.getId()), new JBHResponseListener<BalloonResponse>() {
            @Override
            public void onResponse(BalloonResponse response) {
                // The reply is the balloon itself (BalloonBean), shown as a moment. A missing,
                // inactive or deleted balloon leaves the screen unchanged, and comments are not
                // fetched.
                BalloonBean balloon = response.getBalloon();
                if (balloon != null && balloon.isActive() && !balloon.isDelete()) {
                    mMoment = MomentBean.fromBalloon(balloon);
                    mMoment.setLikedUserList(likedUserList);
                    mMoment.setIsSystem(isSystem);
                    mAdapter.resetMoment(mMoment);
                    getCommentList();
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
        }

        // Inflated with no parent, since the view becomes the content of a PopupWindow and not
        // part of this layout.
        popUpView = getActivity().getLayoutInflater().inflate(R.layout.emotions_pop_up, null);
        float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
        // The listener registered here calls popupWindow.dismiss(), and enablePopUpView creates
        // popupWindow before any layout pass can fire it.
        checkKeyboardHeight(parentPanel);
        // The popup is created with height keyboardHeight, still 0 at this point; addEmoji sets
        // the real height before each show.
        enablePopUpView();
        // Seeds a default height from resources so the emoji area has a size before the keyboard
        // has ever opened; values of 100 px or less are ignored.
        changeKeyboardHeight((int) popUpheight);
        return view;
    }

    private void checkKeyboardHeight(final View parentLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();

                        parentLayout.getWindowVisibleDisplayFrame(r);

                        int screenHeight = parentLayout
                                .getRootView()
                                .getHeight();
                        // The gap between the bottom of the visible frame and the root view's
                        // height is taken as the keyboard. For example, root 1920 and visible
                        // bottom 1100 give 820.
                        int heightDifference = screenHeight - r.bottom;
                        // A drop of more than 50 px since the last pass means the keyboard is
                        // closing. For example, 820 falling to 0 dismisses the popup.
                        if ((previousHeightDiffrence - heightDifference) > 50) {
                            popupWindow.dismiss();
                        }

                        previousHeightDiffrence = heightDifference;
                        // Only gaps above 100 px count as a keyboard, and each one updates the
                        // stored keyboard height.
                        if (heightDifference > 100) {
                            isKeyBoardVisible = true;
                            changeKeyboardHeight(heightDifference);

                        } else {
                            isKeyBoardVisible = false;

                        }
                    }
                });

    }

    private void changeKeyboardHeight(int height) {

        // A closed keyboard (small gap) never overwrites the height; emoLayout is given full width
        // and the stored height.
        if (height > 100) {
            keyboardHeight = height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            emoLayout.setLayoutParams(params);
        }
    }

    private void enablePopUpView() {
        EmoGridView emoGridview = (EmoGridView) popUpView.findViewById(R.id.emo_gridview);
        emoGridview.setOnEmoGridViewItemClick(onEmoGridViewItemClick);
        emoGridview.setAdapter();
        // The popup is not focusable, so the comment edit keeps input focus and the keyboard while
        // emojis are picked.
        popupWindow = new PopupWindow(popUpView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                keyboardHeight, false
        );
        popupWindow
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Every dismissal, whether by toggle, keyboard close or sent comment, also
                        // hides the emoLayout spacer.
                        emoLayout.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick(R.id.show_emo_btn)
    public void addEmoji(View v) {

        // Toggles the popup, applying the latest keyboardHeight before each show.
        if (!popupWindow.isShowing()) {
            popupWindow.setHeight((int) (keyboardHeight));
            // With the keyboard open the popup sits over it and no spacer is needed; otherwise
            // emoLayout is shown at the same height in its place.
            if (isKeyBoardVisible) {
                emoLayout.setVisibility(View.GONE);
            } else {
                emoLayout.setVisibility(View.VISIBLE);
            }
            popupWindow.showAtLocation(parentPanel, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.dismiss();
        }

    }

    public void like(final MomentBean bean, int postion) {
        // Sends the opposite of the bean's current liked state, so each call toggles the like.
        mRequestService.createBalloonLikeRequest(getActivity(), bean.getId(), !bean.isLiked(), new JBHResponseListener<BalloonLikeResponse>() {
            @Override
            public void onResponse(BalloonLikeResponse response) {
                if (response.isSuccess()) {
                    MomentBean balloon = response.getBalloon();
                    if (balloon != null) {
                        // The returned balloon, when present, is copied into the same bean the
                        // adapter shows, and the list is then redrawn.
                        bean.setMoment(balloon);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    public void comment() {
        // Text made only of whitespace counts as empty and is not sent.
        if (TextUtils.isEmpty(mDetailCommentEdit.getText().toString().trim())) {
            showToast(getString(R.string.comment_is_empty));
        } else {
            showProgressDialog("正在评论...");
            long replyUserId = 0;
            // Requires mMoment to be loaded; its id is narrowed to int for the request.
            long id = mMoment.getId();
            // replyUserId stays 0, which makes a top-level comment, unless reply mode was
            // entered from a comment tap. A comment sent ends reply mode.
            if (replayComment != null && isReply) {
                replyUserId = replayComment.getUserId();
            }
            mRequestService.createBalloonCommentAddRequset(getActivity(), (int) id, replyUserId,
                    mDetailCommentEdit.getText().toString(), true, new JBHResponseListener<BalloonCommentResponse>() {
                        @Override
                        public void onResponse(BalloonCommentResponse response) {
                            dismissProgressDialog();
                            // On failure the text and reply mode are kept, so the user can send
                            // again.
                            if (response.isSuccess()) {
                                if (response.getBalloon() != null) {
                                    mMoment.setMoment(response.getBalloon());
                                }
                                mAdapter.notifyDataSetChanged();
                                mDetailCommentEdit.setText("");
                                isReply = false;
                                mDetailCommentEdit.setHint(R.string.str_comment_hint);
                                // Hides the keyboard and popup after a successful send.
                                hiddenKeyboard();
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            } else {
                                showToast("评论失败");
                            }
                        }

                        @Override
                        public void onError(JBHError error) {
                            dismissProgressDialog();
                            handleError(error);
                        }
                    });
        }
    }

    public void deleteComment(final MomentBean moment, final MomentCommentBean comment) {
        mRequestService.createBalloonCommentDelRequest(getActivity(), comment.getId(),
                true, new JBHResponseListener<BalloonCommentResponse>() {
                    @Override
                    public void onResponse(BalloonCommentResponse response) {
                        if (response.isSuccess()) {
                            // Prefers the balloon the server returns; otherwise the comment is
                            // removed locally and the count lowered by one, but only when the
                            // comment list exists.
                            MomentBean balloon = response.getBalloon();
                            if (balloon != null) {
                                mMoment.setMoment(balloon);
                            } else {
                                if (moment.getCommentList() != null) {
                                    moment.getCommentList().remove(comment);
                                    moment.setCommentNum(moment.getCommentNum() - 1);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Asks for confirmation; on a successful delete the hosting activity finishes, since the
     * moment no longer exists.
     */
    public void reqDelMoment(final MomentBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {     //添加确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mRequestService.createBalloonDelRequest(getActivity(), (int) bean.getId(), new JBHResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(JBHError error) {
                        handleError(error);
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * A one-item list; tapping the item deletes at once with no second confirmation, and touching
     * outside cancels.
     */
    public void showDeleteCommmentDialog(final MomentBean moment, final MomentCommentBean commentBean) {
        String[] arrayFruit = {getResources().getString(R.string.str_delete)};
        Dialog alertDialog = new AlertDialog.Builder(getActivity()).
                setItems(arrayFruit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(moment, commentBean);
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @OnClick(R.id.detail_comment_send)
    public void sendComment(View v) {
        // With no logged-in user, a prompt is shown instead of sending; confirming opens the login
        // screen by intent action and, when the host is a BaseActivity, finishes all activities.
        if (mCurrentUser == null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
            ab.setMessage("您尚未登录,登录后才可进行评论");
            ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("com.qualerex.dcyy.login");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    if (getActivity() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        baseActivity.finishAll();
                    }
                }
            });
            ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ab.create();
            ab.show();
        } else {
            comment();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The decor-view listener must be removed here because the decor view outlives this
        // fragment's view. ButterKnife.unbind then nulls the bound fields.
        if (decorLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(decorLayoutListener);
            decorLayoutListener = null;
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Any other view click is taken as a comment tap, and the position indexes mMoment's
        // comment list directly, so adapter positions must match comment indices.
        if (view.getId() == R.id.text_delete) {
            reqDelMoment(mMoment);
        } else {
            MomentCommentBean bean = mMoment.getCommentList().get(postion);
            // The user's own comment offers deletion; anyone else's comment enters reply mode with
            // a reply hint that shows that commenter's nickname.
            if (mCurrentUser != null && bean.getUserId() == mCurrentUser.getId()) {
                showDeleteCommmentDialog(mMoment, bean);
            } else {
                //回复
                isReply = true;
                replayComment = bean;
                showCommentLayout(getResources().getString(R.string.str_reply) + ":" + bean.getNickName());
            }
        }
    }

    public void showCommentLayout(String hint) {
        mDetailCommentLayout.setFocusable(true);
        // Focuses the edit and clears its text before opening the soft keyboard on it.
        mDetailCommentEdit.requestFocus();
        mDetailCommentEdit.setHint(hint);
        mDetailCommentEdit.setTag(-1);
        mDetailCommentEdit.setText("");
        JBHUtils.showSoftInputKeyboard(getActivity(), mDetailCommentEdit);
    }

    private void resKeyBoard() {
        final View decorView = getActivity().getWindow().getDecorView();
        decorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                // Compares visible height with the decor height. For example, 1000 of 1920 gives
                // 0.52, below 0.8, so the keyboard counts as open. A decor height of 0 makes the
                // division infinite or NaN, and the check reads false.
                boolean visible = ((double) displayHight / hight < 0.8);
                if (visible) {
                    kbflag = true;
                } else {
                    if (kbflag) {
                        kbflag = false;
                    }
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(decorLayoutListener);
    }

    public void getCommentList() {
        // Requests the full comment list for the moment's id.
        mRequestService.createBalloonCommnetListRequest(getActivity(), (int) mMoment.getId(), 0, 0, new JBHResponseListener<BalloonCommentListResponse>() {
            @Override
            public void onResponse(BalloonCommentListResponse response) {
                // A failed or empty reply leaves the current comments untouched.
                if (response.isSuccess() && response.getList() != null && response.getList().size() > 0) {
                    if (mMoment == null) {
                        mMoment = new MomentBean();
                    }
                    mMoment.setCommentList(response.getList());
                    // The count is set to the number of comments returned, replacing the count the
                    // balloon reply gave.
                    mMoment.setCommentNum(response.getList().size());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    private EmoGridView.OnEmoGridViewItemClick onEmoGridViewItemClick = new EmoGridView.OnEmoGridViewItemClick() {
        @Override
        public void onItemClick(int facesPos, int viewIndex) {

            // the last cell of each page of 20 emojis acts as the delete key
            int deleteId = (viewIndex + 1) * 20;
            // On a short last page the delete cell sits at the end of the emoji list. For example,
            // with 35 emojis, viewIndex 1 gives 40, clamped to 35.
            if (deleteId > Emoparser.getInstance(getActivity()).getResIdList().length) {
                deleteId = Emoparser.getInstance(getActivity()).getResIdList().length;
            }
            if (deleteId == facesPos) {
                String msgContent = mDetailCommentEdit.getText().toString();
                if (msgContent.isEmpty()) {
                    return;
                }
                // Deleting cuts the text from its last "[" to the end, taken as one emoji phrase;
                // text without "[" is left as it is, and empty text returns early.
                if (msgContent.contains("[")) {
                    msgContent = msgContent.substring(0, msgContent.lastIndexOf("["));
                }

                mDetailCommentEdit.setText(msgContent);
            } else {
                // facesPos indexes the emoji resource list, and the resource id maps to its text
                // phrase; a missing phrase inserts nothing.
                int resId = Emoparser.getInstance(getActivity()).getResIdList()[facesPos];
                String pharse = Emoparser.getInstance(getActivity()).getIdPhraseMap().get(resId);

                int startIndex = mDetailCommentEdit.getSelectionStart();
                Editable edit = mDetailCommentEdit.getEditableText();
                // A cursor that is invalid or at the end appends the phrase; otherwise it is
                // inserted at the cursor.
                if (startIndex < 0 || startIndex >= edit.length()) {
                    if (pharse != null)
                        edit.append(pharse);
                } else {
                    if (pharse != null)
                        edit.insert(startIndex, pharse);
                }
            }
            Editable edtable = mDetailCommentEdit.getText();
            int position = edtable.length();
            // The cursor is moved to the end after every emoji action, even after an insertion in
            // the middle.
            Selection.setSelection(edtable, position);
        }
    };

}
