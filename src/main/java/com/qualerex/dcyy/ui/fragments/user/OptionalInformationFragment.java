/*
 * Shows and edits a user's optional profile: nation, tvXjd area, spoken languages, dialect,
 * height, weight and education. onCreateView loads the stored values from the server and fills the
 * TextViews. Edits then come in three ways: picker popups for height, weight and education;
 * EventBus events from the screens launched for nation, dialect and languages; and
 * onActivityResult for the area. Every edit sets isUpdate. In onDestroyView the displayed text is
 * read back, converted to both metric and imperial values, and posted as an OptionalInfo event
 * only when isUpdate is true, so the views must still be bound at that point.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.InterestBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.LanguagesInfo;
import com.qualerex.dcyy.common.bean.entity.OptionalInfo;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.response.OptionalinfoResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.view.TextPopWin;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OptionalInformationFragment extends BaseFragment {
    //语言
    private static final int TYPE_LANGUAGE = 5;
    //学历
    private static final int TYPE_EDUCATION = 9;
    //身高
    private static final int TYPE_HEIGHT = 7;
    //体重
    private static final int TYPE_WEIGHT = 8;
    //籍贯
    private static final int TYPE_XJD = 4;
    //民族
    private static final int TYPE_NATION = 3;
    //方言
    private static final int TYPE_DIALECT = 6;

    //中文
    private static final int LANGUAGE_CN = 1;
    //英文
    private static final int LANGUAGE_EN = 2;

    @Bind(R.id.tv_nation)
    TextView tvNation;
    @Bind(R.id.tv_xjd)
    TextView tvXjd;
    @Bind(R.id.tv_language)
    TextView tvLanguage;
    @Bind(R.id.tv_dialect)
    TextView tvDialect;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.tv_education)
    TextView tvEducation;

    /**
     * Picker entries. weightLists and heightLists are rebuilt on every click of their row, in
     * units chosen by the stored user language, while educationLists is built once and indexed by
     * education code minus one.
     */
    private List<String> weightLists;
    private List<String> heightLists;
    private List<String> educationLists;
    /**
     * Currently selected languages, each an InterestBean whose id is the server's numeric language
     * value minus one. The list is handed to the language screen and converted back with id + 1
     * when saving.
     */
    private ArrayList<InterestBean> languageLists;

    protected View v;

    JBHRequestService jbhRequestService;

    /**
     * Set true by each user edit and false when loading fails; reqUpdateOptionalInfo posts its
     * result only when this is true.
     */
    private boolean isUpdate = false;
    /**
     * Server snapshot from the last successful load. It is the fallback for area, education,
     * height and weight when the user left them unset, and it stays null until a response carrying
     * data arrives.
     */
    private OptionalInfo optionalInfo;

    public static OptionalInformationFragment newInstance() {
        OptionalInformationFragment fragment = new OptionalInformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView, the languageLists allocation and jbhRequestService must all exist before
        // requOptionalinfo runs. The response handler indexes educationLists, clears
        // languageLists, and the request itself uses the service.
        v = inflater.inflate(R.layout.optional_information_fragment, container, false);
        ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);
        initView();
        languageLists = new ArrayList<>();
        jbhRequestService = JBHRequestService.newInstance(getActivity());
        showProgressDialog("");
        requOptionalinfo();
        return v;
    }

    /**
     * Copies the education string array into educationLists. Position i holds education code i +
     * 1, matching the server's 1-based value and the tag the picker sets.
     */
    private void initView() {
        educationLists = new ArrayList<>();
        String[] educatoinArrays = getResources().getStringArray(R.array.xueli_arrays);
        for (String education : educatoinArrays) {
            educationLists.add(education);
        }
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.kxxi));
    }

    @OnClick({R.id.layout_dialect, R.id.layout_education, R.id.layout_height, R.id.layout_language, R.id.layout_nation, R.id.layout_weight, R.id.layout_xjd})
    public void onClickView(View view) {
        // Height and weight use metric units only when the stored language equals the language
        // code of Locale.SIMPLIFIED_CHINESE; any other value gives imperial units.
        String localLanguage = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
        switch (view.getId()) {
            case R.id.layout_nation:
                // Nation and dialect share one screen, with the boolean choosing which. The
                // NationOrDialectBeanEvent handler uses the event's isNation flag to pick the
                // field it updates.
                FragmentContainerActivity.launch(this, NationOrDialectFragment.class,
                        NationOrDialectFragment.getFragmentArgs(true, tvNation.getText().toString()));
                break;
            case R.id.layout_xjd:
                // Request code 99 must match the check in onActivityResult, which also requires
                // result code 99.
                FragmentContainerActivity.launchForResult(this, CountryListFragment.class,
                        CountryListFragment.getFragmentArgs(null), 99);
                break;
            case R.id.layout_language:
                FragmentContainerActivity.launch(this, InterestOrLanguageFragemt.class,
                        InterestOrLanguageFragemt.getFragmentArgs(false, languageLists));
                break;
            case R.id.layout_dialect:
                FragmentContainerActivity.launch(this, NationOrDialectFragment.class,
                        NationOrDialectFragment.getFragmentArgs(false, tvDialect.getText().toString()));
                break;
            case R.id.layout_height:
                // The list is rebuilt on each click so a language change since the last click
                // takes effect. For example, metric gives 130CM to 250CM (121 entries) and
                // imperial gives 51in to 98in (48 entries).
                getHeightLists(Locale.SIMPLIFIED_CHINESE.getLanguage().equals(localLanguage) ? LANGUAGE_CN : LANGUAGE_EN);
                setChooseWindow(TYPE_HEIGHT,heightLists);
                break;
            case R.id.layout_weight:
                getWeightLists(Locale.SIMPLIFIED_CHINESE.getLanguage().equals(localLanguage) ? LANGUAGE_CN : LANGUAGE_EN);
                setChooseWindow(TYPE_WEIGHT, weightLists);
                break;
            case R.id.layout_education:
                setChooseWindow(TYPE_EDUCATION, educationLists);
                break;
        }
    }

    /**
     * Keeps only the checked beans in languageLists and shows their titles joined by commas. For
     * example, checked titles A and B build "A,B," and the trailing comma is cut to give "A,B".
     * With none checked the text is cleared; a null list changes nothing and leaves isUpdate as it
     * was.
     */
    public void onEventMainThread(ArrayList<InterestBean> list) {
        if (list != null) {
            String interests = "";
            languageLists.clear();
            for (int i = 0; i < list.size(); i++) {
                InterestBean bean = list.get(i);
                if (bean.isCheck()) {
                    interests = interests + bean.getTitle() + ",";
                    languageLists.add(bean);
                }
            }
            if (interests.length() > 0) {
                interests = interests.substring(0, interests.length() - 1);
            }
            tvLanguage.setText(interests);
            isUpdate = true;
        }
    }

    /**
     * Writes the event's detail into the nation or dialect field, depending on isNation, and marks
     * the form as edited.
     */
    public void onEventMainThread(NationOrDialectBeanEvent event) {
        if (JBHPreferenceUtil.isNotNull(event)) {
            if (event.isNation()) {
                tvNation.setText(event.getDetail());
            } else {
                tvDialect.setText(event.getDetail());
            }
            isUpdate = true;
        }
    }

    /**
     * 体重集合
     */
    public void getWeightLists(int type) {
        weightLists = new ArrayList<>();
        // Metric gives 30KG to 150KG (121 entries) and imperial gives 66lb to 330lb. The empty
        // list created just above is replaced in both branches.
        if (type == LANGUAGE_CN) {
            weightLists = getList(30, 150, "KG");
        } else {
            weightLists = getList(66, 330, "lb");
        }
    }

    /**
     * 身高集合
     */
    public void getHeightLists(int type) {
        heightLists = new ArrayList<>();
        if (type == LANGUAGE_CN) {
            heightLists = getList(130, 250, "CM");
        } else {
            heightLists = getList(51, 98, "in");
        }
    }

    /**
     * Builds the inclusive range minNum to maxNum with the unit appended to each number; for
     * example, getList(30, 150, "KG") gives "30KG" through "150KG". A minNum greater than maxNum
     * gives an empty list. reqUpdateOptionalInfo relies on every unit passed here being exactly
     * two characters.
     */
    public List getList(int minNum, int maxNum, String company) {

        List<String> list = new ArrayList<>();
        for (int i = minNum; i <= maxNum; i++) {
            list.add(i + company);
        }
        return list;
    }

    /**
     * 获取详细资料
     */
    private void requOptionalinfo() {

        // The progress dialog shown in onCreateView is dismissed when a response arrives, whatever
        // its outcome.
        BaseRequestBody baseRequestBody = new BaseRequestBody(getActivity());

        jbhRequestService.createGetOptionalinfo(baseRequestBody, new JBHResponseListener<OptionalinfoResponse>() {
            @Override
            public void onResponse(OptionalinfoResponse bean) {
                dismissProgressDialog();
                // unbind sets tvNation to null, so a response that arrives after onDestroyView
                // returns without touching any views.
                if (tvNation == null) {
                    return;
                }
                // Each field is set only when its value passes isNotNull, is non-zero (height,
                // weight) or is positive (education); otherwise the layout's text stays as it is.
                if (bean.isSuccess()) {
                    if (JBHPreferenceUtil.isNotNull(bean.getOptionalInfo())) {
                        optionalInfo = bean.getOptionalInfo();

                        if (JBHPreferenceUtil.isNotNull(optionalInfo.getNation())) {
                            tvNation.setText(optionalInfo.getNation());
                        }

                        if (JBHPreferenceUtil.isNotNull(optionalInfo.getAreaName())) {
                            tvXjd.setText(optionalInfo.getAreaName());
                        }

                        if (JBHPreferenceUtil.isNotNull(optionalInfo.getDialect())) {
                            tvDialect.setText(optionalInfo.getDialect());
                        }

                        String localLanguage = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
                        // Only the unit system matching the user language is shown. For example, a
                        // stature of 170.0 displays as "170.0CM", which reqUpdateOptionalInfo
                        // later parses back as 170.0.
                        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(localLanguage)) {
                            if (optionalInfo.getStature() != 0.0) {
                                tvHeight.setText(optionalInfo.getStature() + "CM");
                            }
                            if (optionalInfo.getWeight() != 0.0) {
                                tvWeight.setText(optionalInfo.getWeight() + "KG");
                            }
                        } else {
                            if (optionalInfo.getStature_In() != 0.0) {
                                tvHeight.setText(optionalInfo.getStature_In() + "in");
                            }
                            if (optionalInfo.getWeight_Pound() != 0.0) {
                                tvWeight.setText(optionalInfo.getWeight_Pound() + "lb");
                            }
                        }

                        // Education is a 1-based code, so a value of 3 shows
                        // educationLists.get(2). No tag is set here, so saving without a new pick
                        // falls back to optionalInfo.getEducation().
                        if (optionalInfo.getEducation() > 0) {
                            tvEducation.setText(educationLists.get((optionalInfo.getEducation()-1)));
                        }

                        // Each language's value string is parsed as an integer and stored minus
                        // one as the InterestBean id. A non-numeric value throws and is caught
                        // here, leaving languageLists with only the entries before it while
                        // tvLanguage keeps its old text.
                        try {
                            if (JBHPreferenceUtil.isNotNull(optionalInfo.getLanguages())) {
                                String interests = "";
                                languageLists.clear();
                                for (int i = 0; i < optionalInfo.getLanguages().size(); i++) {
                                    LanguagesInfo bean1 = optionalInfo.getLanguages().get(i);
                                    InterestBean interestBean = new InterestBean();
                                    interestBean.setId(Integer.parseInt(bean1.getValue()) - 1);
                                    interestBean.setTitle(bean1.getText());
                                    interests = interests + bean1.getText() + ",";
                                    languageLists.add(interestBean);
                                }
                                if (interests.length() > 0) {
                                    interests = interests.substring(0, interests.length() - 1);
                                }
                                tvLanguage.setText(interests);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    isUpdate = false;
                }
            }

            @Override
            public void onError(JBHError error) {
                isUpdate = false;
                handleError(error);
            }
        });
    }

    /**
     * 设置更新详细资料
     */
    private void reqUpdateOptionalInfo() {
        // Reads back what the views show instead of tracking each edit. For area, education,
        // languages, height and weight the user's value wins and the optionalInfo snapshot fills
        // in otherwise, while nation and dialect are always taken from their text, even when it is
        // empty.
        OptionalInfo vo = new OptionalInfo();
        vo.setNation(tvNation.getText().toString());
        vo.setDialect(tvDialect.getText().toString());

        // A tag exists only after a choice made in this session: onActivityResult sets the area id
        // and the picker sets the 1-based education code.
        if (JBHPreferenceUtil.isNotNull(tvXjd.getTag())) {
            vo.setAreaId((Integer) tvXjd.getTag());
            vo.setAreaName(tvXjd.getText().toString());
        } else if(JBHPreferenceUtil.isNotNull(optionalInfo)){
            vo.setAreaId(optionalInfo.getAreaId());
            vo.setAreaName(optionalInfo.getAreaName());
        }

        if (JBHPreferenceUtil.isNotNull(tvEducation.getTag())) {
            vo.setEducation((Integer) tvEducation.getTag());
        }else if(JBHPreferenceUtil.isNotNull(optionalInfo)){
            vo.setEducation(optionalInfo.getEducation());
        }

        if (languageLists != null) {
            ArrayList<LanguagesInfo> languagesInfos = new ArrayList<>();
            for (int i = 0; i < languageLists.size(); i++) {
                LanguagesInfo languagesInfo = new LanguagesInfo();
                // Ids are shifted back to the server's numbering, so id 0 becomes value "1". Only
                // the value is sent, not the title.
                languagesInfo.setValue((languageLists.get(i).getId() + 1) + "");
                languagesInfos.add(languagesInfo);
            }
            vo.setLanguages(languagesInfos);
        }else if(JBHPreferenceUtil.isNotNull(optionalInfo)){
            vo.setLanguages(optionalInfo.getLanguages());
        }

        // The last two characters are the unit and the rest is the number, and any text not ending
        // in CM is treated as inches. For example, "170CM" gives 170 cm and 170 × 0.3937008 =
        // 66.929 → 66.93 in, while "67in" gives 67 × 2.54 = 170.18 cm.
        String height = tvHeight.getText().toString();
        if (height.length() > 0) {
            if (height.substring(height.length() - 2).equals("CM")) {
                double h = Double.parseDouble(height.substring(0, height.length() - 2));
                vo.setStature(saveDouble2(h));
                vo.setStature_In(saveDouble2(h * 0.3937008));
            } else {
                double h = Double.parseDouble(height.substring(0, height.length() - 2));
                vo.setStature(saveDouble2(h * 2.54));
                vo.setStature_In(saveDouble2(h));
            }
        }else if(JBHPreferenceUtil.isNotNull(optionalInfo)){
            vo.setStature(optionalInfo.getStature());
            vo.setStature_In(optionalInfo.getStature_In());
        }

        // Weight is split the same way. "70KG" gives 70 kg and 70 × 2.2046226 = 154.3236 → 154.32
        // lb, while "150lb" gives 150 × 0.4535924 = 68.039 → 68.04 kg.
        String weight = tvWeight.getText().toString();
        if (weight.length() > 0) {
            if (weight.substring(weight.length() - 2).equals("KG")) {
                double w = Double.parseDouble(weight.substring(0, weight.length() - 2));
                vo.setWeight(saveDouble2(w));
                vo.setWeight_Pound(saveDouble2(w * 2.2046226));
            } else {
                double w = Double.parseDouble(weight.substring(0, weight.length() - 2));
                vo.setWeight(saveDouble2(w * 0.4535924));
                vo.setWeight_Pound(saveDouble2(w));
            }
        }else if(JBHPreferenceUtil.isNotNull(optionalInfo)){
            vo.setWeight(optionalInfo.getWeight());
            vo.setWeight_Pound(optionalInfo.getWeight_Pound());
        }

        // The object is always built, but it is posted to EventBus subscribers of OptionalInfo
        // only when something was edited.
        if (isUpdate) {
            EventBus.getDefault().post(vo);
        }
    }

    /**
     * Rounds half up to two decimals. new BigDecimal(double) takes the double's exact binary
     * value, so, for example, 66.929136 becomes 66.93.
     */
    private double saveDouble2(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Opens a TextPopWin listing datas, with the type's title as its cancel text. The callback
     * writes the picked entry into the matching field. For education the shown text comes from
     * educationLists and the tag holds position + 1, so the third entry (position 2) stores code
     * 3.
     */
    private void setChooseWindow(final int type, List<String> datas) {
        String strType = "";
        switch (type) {
            case TYPE_HEIGHT:
                strType = getResources().getString(R.string.self_height);
                break;
            case TYPE_WEIGHT:
                strType = getResources().getString(R.string.self_weight);
                break;
            case TYPE_EDUCATION:
                strType = getResources().getString(R.string.self_secondary);
                break;
        }

        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                switch (type) {
                    case TYPE_HEIGHT:
                        tvHeight.setText(dateDesc);
                        isUpdate = true;
                        break;
                    case TYPE_WEIGHT:
                        tvWeight.setText(dateDesc);
                        isUpdate = true;
                        break;
                    case TYPE_EDUCATION:
                        tvEducation.setText(educationLists.get(curposition));
                        tvEducation.setTag((curposition + 1));
                        isUpdate = true;
                        break;
                }

            }
        }).list(datas).textCancel(strType).isNotLoop(false).build();
        popwin.showPopWin(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 99. The name becomes "country.city" when both parts are present, just
        // the city when the country is the empty string, and just the country when the city is
        // empty or null; for example, "A" and "B" give "A.B". A missing areaId extra defaults to 0
        // and is still stored as the tag that saving reads.
        if (99 == requestCode && resultCode == 99) {
            if (data != null) {
                int areaId = data.getIntExtra("areaId", 0);
                String cityName = data.getStringExtra("cityName");
                String countryName = data.getStringExtra("countryName");

                String dq = "";
                if (!"".equals(countryName) && !TextUtils.isEmpty(cityName)) {
                    dq = countryName + "." + cityName;
                } else {
                    if ("".equals(countryName)) {
                        dq = cityName;
                    }
                    if (TextUtils.isEmpty(cityName)) {
                        dq = countryName;
                    }
                }
                tvXjd.setText(dq);
                tvXjd.setTag(areaId);
                isUpdate = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // reqUpdateOptionalInfo must run before ButterKnife.unbind, because it reads the TextViews
        // that unbind sets to null. Unregistering afterwards stops further events from reaching
        // the cleared fields.
        reqUpdateOptionalInfo();
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
