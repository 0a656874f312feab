/*
 * Edits the optional attributes of a BalloonBean passed in through the fragment arguments, then
 * hands them back to the calling activity. onCreate reads the bean and loads the choice arrays,
 * and onCreateView binds the views and fills each row from the bean. Each row's click handler
 * opens a picker popup, a text dialog or a CountryListFragment screen, and the result is written
 * both to the row's text and to the bean. The confirm action copies the bean into an Intent with
 * result code 1007 and finishes the activity, while the menu's reset action blanks the rows and
 * zeroes the bean.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BalloonTokenResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.CountryListFragment;
import com.qualerex.dcyy.ui.view.TextPopWin;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click handler and onCreateView dereferences mBalloon, so the fragment must be started with
 * getFragmentArgs(BalloonBean); the other two factory overloads put nothing under ARG_PARAM.
 */
public class BalloonMoreChoiceFragment extends BaseFragment {

    public static final JBHLogger logger = JBHLogger.getLogger(BalloonMoreChoiceFragment.class);

    /**
     * Key under which getFragmentArgs(BalloonBean) stores the bean and onCreate reads it back.
     */
    private static final String ARG_PARAM = "balloon";

    /**
     * Each tv field shows a current value, and the rl field after it is the tappable row for that
     * value. The binder fills these after inflation and clears them in onDestroyView.
     */
    @Bind(R.id.tv_star)
    TextView tvStar;
    @Bind(R.id.rl_star)
    RelativeLayout rlStar;
    @Bind(R.id.tv_jiguan)
    TextView tvJiguan;
    @Bind(R.id.rl_jiguan)
    RelativeLayout rlJiguan;
    @Bind(R.id.tv_nowlive)
    TextView tvNowlive;
    @Bind(R.id.rl_nowlive)
    RelativeLayout rlNowlive;
    @Bind(R.id.tv_xinyang)
    TextView tvXinyang;
    @Bind(R.id.rl_xinyang)
    RelativeLayout rlXinyang;
    @Bind(R.id.tv_minzhu)
    TextView tvMinzhu;
    @Bind(R.id.rl_minzhu)
    RelativeLayout rlMinzhu;
    @Bind(R.id.tv_bloodtype)
    TextView tvBloodtype;
    @Bind(R.id.rl_bloodtype)
    RelativeLayout rlBloodtype;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    @Bind(R.id.rl_language)
    RelativeLayout rlLanguage;
    @Bind(R.id.dialect)
    TextView dialect;
    @Bind(R.id.tv_fangyan)
    TextView tvFangyan;
    @Bind(R.id.rl_fangyan)
    RelativeLayout rlFangyan;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.CM)
    TextView CM;
    @Bind(R.id.rl_height)
    RelativeLayout rlHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.KG)
    TextView KG;
    @Bind(R.id.rl_weight)
    RelativeLayout rlWeight;
    @Bind(R.id.tv_xueli)
    TextView tvXueli;
    @Bind(R.id.rl_xueli)
    RelativeLayout rlXueli;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    @Bind(R.id.rl_sure)
    RelativeLayout rlSure;
    @Bind(R.id.parentPanel)
    RelativeLayout parentPanel;

    /**
     * Filled from resources in onCreate. The pickers read constellationArr, faithArr,
     * BloodtypeArr, languageArr, weightArr, heightArr and educationArr, and the order of entries
     * matters because each picker stores index plus one as the code.
     */
    String[] sexArr;
    String[] loveArr;
    String[] educationArr;
    String[] BloodtypeArr;
    String[] constellationArr;
    String[] faithArr;
    String[] languageArr;
    String[] weightArr;
    String[] heightArr;
    private String positionName;

    /**
     * The bean being edited: every picker, dialog and returned screen writes into it, and
     * setTvSure reads from it. It stays null unless the arguments carried ARG_PARAM.
     */
    private BalloonBean mBalloon;

    public static FragmentArgs getFragmentArgs() {
        FragmentArgs args = new FragmentArgs();
        return args;
    }

    public static FragmentArgs getFragmentArgs(BalloonBean balloonBean) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, balloonBean);
        return args;
    }

    /**
     * Stores the coordinates and name under their own keys. onCreate reads none of them, so a
     * fragment started this way has no bean.
     */
    public static FragmentArgs getFragmentArgs(double latitude, double longitude, String positionName) {
        FragmentArgs args = new FragmentArgs();
        args.add("latitude", latitude);
        args.add("longitude", longitude);
        args.add("positonName", positionName);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bean is read before super.onCreate runs, and mBalloon stays null when the key is
        // absent.
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM)) {
            mBalloon = (BalloonBean) getArguments().get(ARG_PARAM);
        }
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the reset action is not installed.
        setHasOptionsMenu(true);
        sexArr = getActivity().getResources().getStringArray(R.array.bloodtype_arrays);
        loveArr = getActivity().getResources().getStringArray(R.array.interesting_arrays);
        educationArr = getActivity().getResources().getStringArray(R.array.xueli_arrays);
        BloodtypeArr = getActivity().getResources().getStringArray(R.array.bloodtype_arrays);
        constellationArr = getActivity().getResources().getStringArray(R.array.Constellation_arrays);
        faithArr = getActivity().getResources().getStringArray(R.array.faith_arrays);
        languageArr = getActivity().getResources().getStringArray(R.array.language_array);
        weightArr = getActivity().getResources().getStringArray(R.array.weight_arrays);
        heightArr = getActivity().getResources().getStringArray(R.array.height_arrays);
    }


    @OnClick(R.id.rl_star)
    public void setConstellation(View v) {
        setConstellationArr();
    }

    @OnClick(R.id.rl_jiguan)
    public void setRlJiguani(View v) {
        // Opens CountryListFragment in a container activity with request code JIGUAN; the picked
        // area comes back through onActivityResult and updates the native place fields.
        FragmentContainerActivity.launchForResult(this, CountryListFragment.class, CountryListFragment.getFragmentArgs(null), JIGUAN);
    }

    @OnClick(R.id.rl_nowlive)
    public void setRlNowlive(View v) {
        // Same screen as the row above, but with request code NOWLIVEPLACE, so the result goes to
        // tvNowlive and the bean's area fields.
        FragmentContainerActivity.launchForResult(this, CountryListFragment.class, CountryListFragment.getFragmentArgs(null), NOWLIVEPLACE);
    }

    @OnClick(R.id.rl_xinyang)
    public void setRlXinyang(View v) {
        setFaithArr();
    }

    @OnClick(R.id.rl_minzhu)
    public void setRlMinzhu(View v) {
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a dialog_edit layout set earlier. dialog_edit must
        // contain et_content and bt_sure, or the lookups below return null.
        final AlertDialog minzuDia = new AlertDialog.Builder(getActivity()).create();
        minzuDia.show();
        Window window = minzuDia.getWindow();
        window.setContentView(R.layout.dialog_edit);

        // An AlertDialog window gets FLAG_ALT_FOCUSABLE_IM when its own content has no text field,
        // so these flags are cleared to let the keyboard serve the EditText, and
        // SOFT_INPUT_STATE_VISIBLE asks for it right away.
        minzuDia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        minzuDia.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText et_content = (EditText) window.findViewById(R.id.et_content);
        et_content.setHint(getString(R.string.str_nation));
        // Prefilling with the row's current text lets a reopened dialog edit the earlier entry
        // instead of starting blank.
        if (!TextUtils.isEmpty(tvMinzhu.getText().toString())) {
            et_content.setText(tvMinzhu.getText().toString());
        }
        TextView bt_sure = (TextView) window.findViewById(R.id.bt_sure);
        // Only the row text changes here; setTvSure later copies tvMinzhu into the bean's nation.
        // Closing the dialog any other way leaves the row as it was.
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMinzhu.setText(et_content.getText().toString());
                minzuDia.dismiss();
            }
        });
    }

    @OnClick(R.id.rl_bloodtype)
    public void setRlBloodtype(View v) {
        setBloodtypeArr();
    }

    @OnClick(R.id.rl_language)
    public void setRlLanguage(View v) {
        setLanguageArr();
    }

    @OnClick(R.id.rl_fangyan)
    public void setRlFangyan(View v) {
        // Same dialog flow as setRlMinzhu, but it feeds tvFangyan, whose text setTvSure copies
        // into the bean's dialect.
        final AlertDialog dialectDia = new AlertDialog.Builder(getActivity()).create();
        dialectDia.show();
        Window window = dialectDia.getWindow();
        window.setContentView(R.layout.dialog_edit);
        dialectDia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialectDia.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText et_content = (EditText) window.findViewById(R.id.et_content);
        et_content.setHint(getString(R.string.self_dialect));
        if (!TextUtils.isEmpty(tvFangyan.getText().toString())) {
            et_content.setText(tvFangyan.getText().toString());
        }
        TextView bt_sure = (TextView) window.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFangyan.setText(et_content.getText());
                dialectDia.dismiss();
            }
        });

    }

    @OnClick(R.id.rl_height)
    public void setRlHeight(View v) {
        setHeight();
    }

    @OnClick(R.id.rl_weight)
    public void setRlWeight(View v) {
        setWeight();
    }

    @OnClick(R.id.rl_xueli)
    public void setRlXueli(View v) {
        setEducation();
    }

    /**
     * Copies the two free-text rows into the bean, then returns every bean value as a named extra
     * and closes the host activity. The receiver must read the extras by these exact keys, and any
     * value the user did not touch carries whatever the incoming bean held.
     */
    @OnClick(R.id.tv_sure)
    public void setTvSure(View v) {//完成
        // Nation and dialect live only in the row text until this point, so they have to be copied
        // before the extras are built.
        mBalloon.setDialect(tvFangyan.getText().toString());
        mBalloon.setNation(tvMinzhu.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("Horoscope", mBalloon.getHoroscope());
        intent.putExtra("HoroscopeName", mBalloon.getHoroscopeName());
        intent.putExtra("Belief", mBalloon.getBelief());
        intent.putExtra("BeliefName", mBalloon.getBeliefName());
        intent.putExtra("BloodType", mBalloon.getBloodType());
        intent.putExtra("BloodTypeName", mBalloon.getBloodTypeName());
        intent.putExtra("Languages", mBalloon.getLanguages());
        intent.putExtra("WeightPoundLow", mBalloon.getWeightPoundLow());
        intent.putExtra("WeightLow", mBalloon.getWeightLow());
        intent.putExtra("WeightPoundUp", mBalloon.getWeightPoundUp());
        intent.putExtra("WeightUp", mBalloon.getWeightUp());
        intent.putExtra("HeightInLow", mBalloon.getHeightInLow());
        intent.putExtra("HeightInUp", mBalloon.getHeightInUp());
        intent.putExtra("HeightLow", mBalloon.getHeightLow());
        intent.putExtra("HeightUp", mBalloon.getHeightUp());
        intent.putExtra("Education", mBalloon.getEducation());
        intent.putExtra("EducationName", mBalloon.getEducationName());
        intent.putExtra("Dialect", mBalloon.getDialect());
        intent.putExtra("Nation", mBalloon.getNation());
        intent.putExtra("AreaId", mBalloon.getAreaId());
        intent.putExtra("NativePlace", mBalloon.getNativePlace());
        intent.putExtra("NativePlaceName", mBalloon.getNativePlaceName());
        intent.putExtra("LanguagesName", mBalloon.getLanguagesName());
        intent.putExtra("AreaName", mBalloon.getAreaName());
        // The caller has to match result code 1007. The result belongs to the host activity, which
        // is finished right after.
        getActivity().setResult(1007, intent);
        getActivity().finish();
    }

    /**
     * Shared by the pickers through setList. Each picker refills it before building its popup, so
     * it holds the items of whichever picker opened last, while setEducation uses a local list
     * instead.
     */
    List<String> list = new ArrayList<>();

    /**
     * Opens a non-looping picker over constellationArr, passing the self_Scorpio string to
     * dateChose. On a pick, the row shows the text, and the bean gets the index plus one as
     * Horoscope (the first entry gives 1) and the text as HoroscopeName. Reset writes 0 for the
     * unset case.
     */
    private void setConstellationArr() {
        setList(constellationArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvStar.setText(dateDesc);
                mBalloon.setHoroscope(curposition + 1);
                mBalloon.setHoroscopeName(dateDesc);
            }
        }
        ).dateChose(getResources().getString(R.string.self_Scorpio)).list(list).
                textCancel(getResources().getString(R.string.str_constellation)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Same picker flow over faithArr, with the self_no string passed to dateChose; it writes
     * Belief as index plus one and BeliefName as the text.
     */
    private void setFaithArr() {
        setList(faithArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvXinyang.setText(dateDesc);
                mBalloon.setBelief(curposition + 1);
                mBalloon.setBeliefName(dateDesc);
            }
        }).dateChose(getResources().getString(R.string.self_no)).list(list).
                textCancel(getResources().getString(R.string.self_faith)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Same picker flow over BloodtypeArr, with the self_blooda string passed to dateChose.
     */
    private void setBloodtypeArr() {
        setList(BloodtypeArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvBloodtype.setText(dateDesc);
                // Blood type is stored as the position plus one, like the other picked codes.
                mBalloon.setBloodType(curposition + 1);
                mBalloon.setBloodTypeName(dateDesc);
            }
        }).dateChose(getResources().getString(R.string.self_blooda)).list(list).
                textCancel(getResources().getString(R.string.self_bloodtype)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Same picker flow over languageArr. Languages holds one index plus one, so a single language
     * is stored per pick and a new pick replaces it.
     */
    private void setLanguageArr() {
        setList(languageArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvLanguage.setText(dateDesc);
                mBalloon.setLanguages(curposition + 1);
                mBalloon.setLanguagesName(dateDesc);
            }
        }).dateChose(getResources().getString(R.string.self_china)).list(list).
                textCancel(getResources().getString(R.string.self_language)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Parses the picked entry as a range split on the hyphen: "50-60" gives a low of 50.0 and an
     * upper bound of 60.0, while an entry with no hyphen sets 100 and 200. The pound fields
     * receive the same numbers as WeightLow and WeightUp.
     */
    private void setWeight() {
        setList(weightArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvWeight.setText(dateDesc);
                // onCreateView hides the value and KG when no weight was set, and reset hides KG,
                // so both are shown again after a pick.
                tvWeight.setVisibility(View.VISIBLE);
                String WeightLow = "";
                String WeightUp = "";
                if (dateDesc.contains("-")) {
                    String[] weightar = dateDesc.split("-");
                    if (weightar != null && weightar.length >= 2) {
                        WeightLow = weightar[0];
                        WeightUp = weightar[1];
                    }
                } else {
                    WeightLow = "100";
                    WeightUp = "200";
                }
                KG.setVisibility(View.VISIBLE);

                mBalloon.setWeightLow(Double.valueOf(WeightLow));
                mBalloon.setWeightPoundLow(Double.valueOf(WeightLow));
                mBalloon.setWeightPoundUp(Double.valueOf(WeightUp));
                mBalloon.setWeightUp(Double.valueOf(WeightUp));
            }
        }).dateChose("60KG").list(list).
                textCancel(getResources().getString(R.string.self_weight) + "(KG)").isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Same range parsing as setWeight: the "156-160" passed to dateChose would give 156.0 and
     * 160.0, and an entry with no hyphen gives 200 and 500. The HeightIn pair and the Height pair
     * receive the same numbers.
     */
    private void setHeight() {
        setList(heightArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvHeight.setText(dateDesc);
                tvHeight.setVisibility(View.VISIBLE);
                String HeightLow = "";
                String HeightUp = "";
                if (dateDesc.contains("-")) {
                    String[] heightar = dateDesc.split("-");
                    if (heightar != null && heightar.length >= 2) {
                        HeightLow = heightar[0];
                        HeightUp = heightar[1];
                    }
                } else {
                    HeightLow = "200";
                    HeightUp = "500";
                }
                // Shown again after a pick because onCreateView hides CM when the stored lower
                // bound is zero, and reset hides it as well.
                CM.setVisibility(View.VISIBLE);
                mBalloon.setHeightInLow(Double.valueOf(HeightLow));
                mBalloon.setHeightInUp(Double.valueOf(HeightUp));
                mBalloon.setHeightLow(Double.valueOf(HeightLow));
                mBalloon.setHeightUp(Double.valueOf(HeightUp));
            }
        }).dateChose("156-160").list(list).
                textCancel(getResources().getString(R.string.self_height) + "(CM)").isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Builds its own list instead of using the shared field, so the shared list keeps the items of
     * the last other picker. Otherwise it works like the other pickers, storing index plus one as
     * Education and the text as EducationName.
     */
    private void setEducation() {
        List<String> list = new ArrayList<>();
        for (String sex : educationArr) {
            list.add(sex);
        }
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                tvXueli.setText(dateDesc);
                mBalloon.setEducation(curposition + 1);
                mBalloon.setEducationName(dateDesc);
            }
        }
        ).dateChose(getResources().getString(R.string.self_master)).list(list).textCancel(getResources().getString(R.string.self_secondary)).isNotLoop(true).build();
        popwin.showPopWin(getActivity());
    }

    /**
     * Returns labels from MinNum to MaxNum inclusive, each followed by Company: getList(1, 3,
     * "cm") gives "1cm", "2cm", "3cm", and a MinNum above MaxNum gives an empty list.
     */
    public List getList(int MinNum, int MaxNum, String Company) {
        List<String> list = new ArrayList<>();
        for (int i = MinNum; i <= MaxNum; i++) {
            list.add(i + Company);
        }
        return list;
    }

    /**
     * Clears before adding so items from the previously opened picker do not carry over; arr must
     * not be null.
     */
    public void setList(String[] arr) {
        list.clear();
        for (String string : arr) {
            list.add(string);
        }
    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.momentsSendFragment_send_ballons));
    }


    /**
     * Views must be bound before any field is touched, and then each row is filled from the bean.
     * Height and weight are shown as "low-up" with fractions dropped by the int cast, so 156.0 and
     * 160.0 give "156-160". When the lower bound is zero, as after a reset, the value and its unit
     * label are hidden so "0-0" never shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_morechoice, container, false);
        ButterKnife.bind(this, view);
        tvStar.setText(mBalloon.getHoroscopeName());
        tvJiguan.setText(mBalloon.getNativePlaceName());
        tvNowlive.setText(mBalloon.getAreaName());
        tvXinyang.setText(mBalloon.getBeliefName());
        tvMinzhu.setText(mBalloon.getNation());
        tvBloodtype.setText(mBalloon.getBloodTypeName());
        tvLanguage.setText(mBalloon.getLanguagesName());
        tvFangyan.setText(mBalloon.getDialect());
        tvHeight.setText((int) mBalloon.getHeightInLow() + "-" + (int) mBalloon.getHeightInUp());
        tvWeight.setText((int) mBalloon.getWeightLow() + "-" + (int) mBalloon.getWeightUp());
        tvXueli.setText(mBalloon.getEducationName());
        if (JBHPreferenceUtil.isNull(mBalloon.getHeightInLow()) || mBalloon.getHeightInLow() == 0) {
            CM.setVisibility(View.GONE);
            tvHeight.setVisibility(View.GONE);
        }
        if (JBHPreferenceUtil.isNull(mBalloon.getWeightLow()) || mBalloon.getWeightLow() == 0) {
            KG.setVisibility(View.GONE);
            tvWeight.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Requests a balloon token. On an unsuccessful response it dismisses the progress dialog and
     * shows a failure snackbar, and only that failure case is handled here. Errors go to
     * handleError.
     */
    protected void reqUploadToken() {
        mRequestService.createBallTokenRequest(getActivity(), new JBHResponseListener<BalloonTokenResponse>() {
            @Override
            public void onResponse(BalloonTokenResponse response) {
                if (!response.isSuccess()) {
                    dismissProgressDialog();
                    showSnackbar(getResources().getString(R.string.momentsSendFragment_failure_request));
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Sends the same request and handles it exactly as reqUploadToken does.
     */
    protected void reqUploadAudioToken() {
        mRequestService.createBallTokenRequest(getActivity(), new JBHResponseListener<BalloonTokenResponse>() {
            @Override
            public void onResponse(BalloonTokenResponse response) {
                if (!response.isSuccess()) {
                    dismissProgressDialog();
                    showSnackbar(getResources().getString(R.string.momentsSendFragment_failure_request));
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Request codes for the two CountryListFragment launches; onActivityResult tells their results
     * apart by these values.
     */
    public static final int JIGUAN = 99;
    public static final int NOWLIVEPLACE = 999;

    /**
     * The areaId extra decides whether anything changes, not resultCode: null data, such as a
     * cancelled screen, leaves the row and bean untouched. The name becomes "country.city" when a
     * city is present and the country alone otherwise, so "A" with "B" gives "A.B" and "A" alone
     * gives "A".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JIGUAN) {
            if (data != null && data.hasExtra("areaId")) {
                String countryName = null;
                String cityName = null;
                int areaId = data.getIntExtra("areaId", 0);
                if (data.hasExtra("countryName")) {
                    countryName = data.getStringExtra("countryName");
                }
                if (data.hasExtra("cityName")) {
                    cityName = data.getStringExtra("cityName");
                }

                // When both names are empty the row keeps its old text, though the bean's name
                // below is still set from countryName.
                if (!TextUtils.isEmpty(cityName)) {
                    tvJiguan.setText(countryName + "." + cityName);
                } else if (!TextUtils.isEmpty(countryName)) {
                    tvJiguan.setText(countryName);
                }
                mBalloon.setNativePlace(areaId);
                mBalloon.setNativePlaceName(TextUtils.isEmpty(cityName) ? countryName : countryName + "." + cityName);
            }
        } else if (requestCode == NOWLIVEPLACE) {
            if (data != null && data.hasExtra("areaId")) {
                String countryName = null;
                String cityName = null;
                int areaId = data.getIntExtra("areaId", 0);
                if (data.hasExtra("countryName")) {
                    countryName = data.getStringExtra("countryName");
                }
                if (data.hasExtra("cityName")) {
                    cityName = data.getStringExtra("cityName");
                }

                if (!TextUtils.isEmpty(cityName)) {
                    tvNowlive.setText(countryName + "." + cityName);
                } else if (!TextUtils.isEmpty(countryName)) {
                    tvNowlive.setText(countryName);
                }
                mBalloon.setAreaId(areaId);
                mBalloon.setAreaName(TextUtils.isEmpty(cityName) ? countryName : countryName + "." + cityName);
            }
        }
    }

    /**
     * menu_reset must define action_sure with an action view, since the listener is set on
     * getActionView rather than handled in onOptionsItemSelected. A tap clears every row, hides
     * the unit labels, and zeroes or blanks each bean field that setTvSure returns, so confirming
     * afterwards sends zeros and empty strings.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reset, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvStar.setText("");
                tvJiguan.setText("");
                tvNowlive.setText("");
                tvXinyang.setText("");
                tvMinzhu.setText("");
                tvBloodtype.setText("");
                tvLanguage.setText("");
                tvFangyan.setText("");
                tvHeight.setText("");
                tvWeight.setText("");
                tvXueli.setText("");
                // tvHeight and tvWeight stay visible but empty; the next height or weight pick
                // shows CM or KG again.
                CM.setVisibility(View.GONE);
                KG.setVisibility(View.GONE);
                mBalloon.setHoroscope(0);
                mBalloon.setHoroscopeName("");
                mBalloon.setBelief(0);
                mBalloon.setBeliefName("");
                mBalloon.setBloodType(0);
                mBalloon.setBloodTypeName("");
                mBalloon.setLanguages(0);
                mBalloon.setLanguagesName("");
                mBalloon.setWeightPoundLow(0);
                mBalloon.setWeightLow(0);
                mBalloon.setWeightPoundUp(0);
                mBalloon.setWeightUp(0);
                mBalloon.setHeightInLow(0);
                mBalloon.setHeightInUp(0);
                mBalloon.setHeightLow(0);
                mBalloon.setHeightUp(0);
                mBalloon.setEducation(0);
                mBalloon.setEducationName("");
                mBalloon.setAreaId(0);
                mBalloon.setAreaName("");
                mBalloon.setNativePlace(0);
                mBalloon.setNativePlaceName("");
                mBalloon.setDialect("");
                mBalloon.setNation("");
            }
        });
    }


    /**
     * After unbinding, the view fields are null until onCreateView binds a new layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
