/*
 * Shows the user's required profile data (birthday, constellation, place of origin, sex, faith,
 * interests and blood type) and collects it when none is stored yet. On view creation it loads the
 * string arrays used to map codes to labels, then asks the server for the stored record. If a
 * record comes back, the rows are filled read-only and the confirm button is hidden. Otherwise
 * ischack is set, so each row opens a picker or another screen, and confirm is shown. Confirm
 * checks that every row is filled, asks for confirmation, converts labels back to codes, sends
 * them and closes the activity on success. Interests arrive through EventBus, and place of origin
 * arrives through onActivityResult with code 99.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.InterestBean;
import com.qualerex.dcyy.common.bean.entity.Interests;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.MustInfo;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.MustInfoRequest;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.MustInfoResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.DatePickerPopWin;
import com.qualerex.dcyy.ui.view.TextPopWin;
import com.qualerex.dcyy.utils.IMUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 必填资料
 *
 */
public class RequiredInformationFragment extends BaseFragment {
    @Bind(R.id.birthdayText)
    TextView birthdayText;
    @Bind(R.id.constellationText)
    TextView constellationText;
    @Bind(R.id.placeoforiginText)
    TextView placeoforiginText;
    @Bind(R.id.sexText)
    TextView sexText;
    @Bind(R.id.faithText)
    TextView faithText;
    @Bind(R.id.nationText)
    TextView nationText;
    @Bind(R.id.bloodtypeText)
    TextView bloodtypeText;
    @Bind(R.id.confirm)
    Button confirm;
    /**
     * Label arrays filled in initData. A stored code maps to arr[code - 1] for constellation, sex
     * and faith, while blood type maps to BloodtypeArr[code] with no offset.
     */
    String[] constellationArr;
    String[] sexArr;
    String[] faithArr;
    String[] BloodtypeArr;
    /**
     * Root view, kept so confirm can anchor its popup on it.
     */
    private View v;

    /**
     * Today's date, refreshed in setBirthday; year becomes the birthday picker's maximum year.
     */
    int year = 0;
    int month = 0;
    int day = 0;

    /**
     * Month and day preselected in the birthday picker. They are overwritten from the user's
     * stored birth date when that date parses, and keep that value for later calls.
     */
    int defaultMonth = 6;
    int defaultDay = 15;

    /**
     * Year preselected in the birthday picker, set to 1985 when no usable birth date is stored.
     */
    int selectedYear = 0;

    private Calendar c = null;

    /**
     * Shared backing list for the text pickers. setList refills it before each picker is built.
     * The local list in getMustInfo shadows it.
     */
    List<String> list = new ArrayList<String>();

    /**
     * Edit flag. It is true only after the server reports no stored record, and every row click
     * handler checks it. Rows therefore do nothing while it is false, including before the first
     * response arrives.
     */
    private boolean ischack = false;

    /**
     * Last interest list received over EventBus, holding both checked and unchecked entries. It is
     * null until the first event arrives.
     */
    private ArrayList<InterestBean> ins;

    public RequiredInformationFragment() {
    }

    public static RequiredInformationFragment newInstance() {
        RequiredInformationFragment fragment = new RequiredInformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers on the default EventBus here and unregisters in onDestroy, so interest events are
     * received for the fragment's whole lifetime, not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        setHasOptionsMenu(true);

        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.required_information_fragment, container, false);
        ButterKnife.bind(this, v);
        // The label arrays are loaded before the request is sent, so they are ready when the
        // response handler indexes them.
        initData();
        getMustInfo();
        return v;
    }

    private void initData() {
        constellationArr = getActivity().getResources().getStringArray(R.array.Constellation_arrays);
        sexArr = getActivity().getResources().getStringArray(R.array.sex_arrays2);
        faithArr = getActivity().getResources().getStringArray(R.array.faith_arrays);
        BloodtypeArr = getActivity().getResources().getStringArray(R.array.bloodtype_arrays);
    }

    /**
     * 获取必填资料
     */
    private void getMustInfo() {
        showProgressDialog(getString(R.string.loading));
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(getActivity());
        jbhRequestService.createGetMustInfo(new BaseRequestBody(getActivity()), new JBHResponseListener<MustInfoResponse>() {
            @Override
            public void onResponse(MustInfoResponse response) {
                // Returns before touching any view when the fragment is no longer attached, since
                // the response can arrive after the user has left.
                if (!isAdded())return;
                dismissProgressDialog();
                if (response.isSuccess()) {
                    MustInfo mustinfo = response.getMustInfo();
                    if (mustinfo != null) {
                        mCurrentUser.setHasMustInfo(true);
                        // Keeps only the date part, so "1990-05-12 00:00:00" becomes "1990-05-12",
                        // the form modifyMustInfo later extends with a time.
                        birthdayText.setText(mustinfo.getBirth().substring(0, 10));
                        // These codes are 1-based, with 0 meaning unset. For example, horoscope 3
                        // shows constellationArr[2], while 0 leaves the row empty.
                        if (mustinfo.getHoroscope() > 0) {
                            constellationText.setText(constellationArr[mustinfo.getHoroscope() - 1]);
                        }
                        if (mustinfo.getBelief() > 0) {
                            faithText.setText(faithArr[mustinfo.getBelief() - 1]);
                        }
                        // Blood type is a 0-based index, unlike the other codes, matching the raw
                        // index modifyMustInfo sends.
                        bloodtypeText.setText(BloodtypeArr[mustinfo.getBloodType()]);
                        if (mustinfo.getSex() > 0) {
                            sexText.setText(sexArr[mustinfo.getSex() - 1]);
                        }
                        if (mustinfo.getNativePlaceName() != null) {
                            placeoforiginText.setText(mustinfo.getNativePlaceName());
                        }
                        // The area id travels in the view's tag. modifyMustInfo reads it back as
                        // nativePlace, and onActivityResult replaces it with the picked areaId.
                        placeoforiginText.setTag(mustinfo.getNativePlace());

                        ArrayList<Interests> list = mustinfo.getInterests();
                        if (list != null && list.size() > 0) {
                            String myin = "";
                            // Joins the interest texts with commas, then drops the trailing one:
                            // interests A and B give "A,B," and then "A,B".
                            for (int i = 0; i < list.size(); i++) {
                                Interests in = list.get(i);
                                myin += in.getText() + ",";
                            }
                            myin = myin.substring(0, myin.length() - 1);
                            nationText.setText(myin);
                        }
                        // A stored record makes the screen read-only: confirm is hidden and
                        // ischack is false, so row clicks are ignored.
                        confirm.setVisibility(View.GONE);
                        ischack = false;
                    } else {
                        // No record yet, so the user must fill every row: editing is enabled and
                        // confirm is shown.
                        mCurrentUser.setHasMustInfo(false);
                        confirm.setVisibility(View.VISIBLE);
                        ischack = true;
                    }
                    // Persists the hasMustInfo flag locally whichever branch ran. A response that
                    // is not a success changes nothing.
                    mUserDao.add(mCurrentUser);
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * Row handlers act only while ischack is true. Birthday, constellation, sex, faith and blood
     * type open local pickers, and place of origin and interests open other screens.
     */
    @OnClick(R.id.birthdayLayout)
    public void birthdayClick() {
        if (ischack) {
            setBirthday();
        }
    }

    @OnClick(R.id.constellationLayout)
    public void constellationClick() {
        if (ischack) {
            setConstellation();
        }
    }

    @OnClick(R.id.placeoforiginLayout)
    public void placeoforiginClick() {
        if (ischack) {
            // Request code 99 must match the check in onActivityResult, which also expects result
            // code 99.
            FragmentContainerActivity.launchForResult(this, CountryListFragment.class, CountryListFragment.getFragmentArgs(null), 99);
        }
    }

    @OnClick(R.id.sexLayout)
    public void sexClick() {
        if (ischack) {
            setSex();
        }
    }

    @OnClick(R.id.faithLayout)
    public void faithClick() {
        if (ischack) {
            setFaith();
        }
    }

    @OnClick(R.id.nationLayout)
    public void nationClick() {
        if (ischack) {
            // Passes the last interest list received over EventBus, which is null the first time.
            // The choice comes back through onEventMainThread, not onActivityResult.
            FragmentContainerActivity.launch(this, InterestOrLanguageFragemt.class, InterestOrLanguageFragemt.getFragmentArgs(true, ins));
        }
    }

    @OnClick(R.id.bloodtypeLayout)
    public void bloodtypeClick() {
        if (ischack) {
            setBloodtype();
        }
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Every row must be non-empty. If any is blank, a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(birthdayText.getText()) || TextUtils.isEmpty(constellationText.getText()) || TextUtils.isEmpty(placeoforiginText.getText()) || TextUtils.isEmpty(sexText.getText()) || TextUtils.isEmpty(faithText.getText()) || TextUtils.isEmpty(nationText.getText()) || TextUtils.isEmpty(bloodtypeText.getText())) {
            IMUtils.showToast(getActivity(), getString(R.string.no_save));
            return;
        }
        // The request is sent only from the popup's confirm callback; cancelling leaves the form
        // unchanged.
        BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(), getString(R.string.no_mustinfo), new BottomPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int viewId) {
                modifyMustInfo();
            }

            @Override
            public void onCancel(int viewId) {

            }
        });
    }


    /**
     * 完善必填资料
     */
    private void modifyMustInfo() {
        JBHRequestService jbhRequestService = JBHRequestService.newInstance(getActivity());
        MustInfoRequest mustInfoRequest = new MustInfoRequest(getActivity());
        MustInfo mustInfo = new MustInfo();

        // Unboxes the area id that getMustInfo or onActivityResult put in the tag.
        int place = (int) placeoforiginText.getTag();
        mustInfo.setNativePlace(place);
        // Appends a midnight time to the shown date, reversing the substring taken in getMustInfo.
        mustInfo.setBirth(birthdayText.getText() + " 00:00:00");

        String sex = sexText.getText().toString();
        // Each label is turned back into its code by searching its array. For example, the second
        // sex label gives sex 2. A label not found in the array leaves that field unset on the new
        // MustInfo.
        for (int i = 0; i < sexArr.length; i++) {
            if (sexArr[i].equals(sex)) {
                mustInfo.setSex(i + 1);
            }
        }

        String cons = constellationText.getText().toString();
        for (int i = 0; i < constellationArr.length; i++) {
            if (constellationArr[i].equals(cons)) {
                mustInfo.setHoroscope(i + 1);
            }
        }

        String faith = faithText.getText().toString();
        for (int i = 0; i < faithArr.length; i++) {
            if (faithArr[i].equals(faith)) {
                mustInfo.setBelief(i + 1);
            }
        }

        String bloodtype = bloodtypeText.getText().toString();
        // Blood type sends the 0-based index i with no +1, matching how getMustInfo reads it.
        for (int i = 0; i < BloodtypeArr.length; i++) {
            if (BloodtypeArr[i].equals(bloodtype)) {
                mustInfo.setBloodType(i);
            }
        }

        ArrayList<Interests> myins = new ArrayList<Interests>();
        // ins is null if no interest list was ever posted; an empty interest list is then sent.
        if (ins != null) {
            for (int i = 0; i < ins.size(); i++) {
                InterestBean ib = ins.get(i);
                if (ib.isCheck()) {
                    Interests in = new Interests();
                    // The interest value is the bean id plus one, as a string: id 4 is sent as
                    // "5".
                    in.setValue("" + (ib.getId() + 1));
                    in.setText(ib.getTitle());
                    myins.add(in);
                }
            }
        }

        mustInfo.setInterests(myins);
        mustInfoRequest.setMustInfo(mustInfo);
        showProgressDialog(getString(R.string.loading));
        jbhRequestService.createModifyMustInfo(mustInfoRequest, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissProgressDialog();
                if (!isAdded())return;
                if (response.isSuccess()) {
                    mCurrentUser.setHasMustInfo(true);
                    mUserDao.add(mCurrentUser);
                    // On success the flag is stored locally and the hosting activity closes. A
                    // response that is not a success leaves the screen open.
                    getActivity().finish();
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    private void setBloodtype() {
        // Refills the shared list before building, because every text picker reads the same list
        // field.
        setList(BloodtypeArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                bloodtypeText.setText(dateDesc);
            }
        }).list(list).textCancel(getString(R.string.str_bloodtype))
                .isNotLoop(true)
                .build();
        popwin.showPopWin(getActivity());
    }

    private void setFaith() {
        setList(faithArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                faithText.setText(dateDesc);
            }
        }).list(list).textCancel(getString(R.string.self_faith))
                .isNotLoop(true)
                .build();
        popwin.showPopWin(getActivity());
    }

    private void setConstellation() {
        setList(constellationArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                constellationText.setText(dateDesc);
            }
        }).list(list).textCancel(getString(R.string.str_constellation))
                .isNotLoop(true)
                .build();
        popwin.showPopWin(getActivity());
    }

    private void setSex() {
        setList(sexArr);
        TextPopWin popwin = new TextPopWin.Builder(getActivity(), new TextPopWin.OnTextPickedListener() {
            @Override
            public void onTextPickCompleted(String dateDesc, int curposition) {
                sexText.setText(dateDesc);
            }
        }).list(list).textCancel(getString(R.string.self_sex))
                .isNotLoop(false)
                .build();
        popwin.showPopWin(getActivity());
    }

    private void setBirthday() {
        // Today's date; the picker's range runs from 1900 up to this year.
        c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // A null or empty birth, or the 0001-01-01 value with or without a time, counts as unset
        // and falls to the 1985 default.
        if (mCurrentUser.getBirth() != null && !mCurrentUser.getBirth().equals("0001-01-01 00:00:00") && !mCurrentUser.getBirth().equals("") && !mCurrentUser.getBirth().equals("0001-01-01")) {
            String birth = mCurrentUser.getBirth();
            // Splits "1990-05-12 00:00:00" into year 1990, month 5 and day 12 for preselection. A
            // year of 0 or less leaves the previous values in place.
            String[] split = birth.split(" ");
            String[] split1 = split[0].split("-");
            if (Integer.parseInt(split1[0]) > 0) {
                selectedYear = Integer.parseInt(split1[0]);
                defaultMonth = Integer.parseInt(split1[1]);
                defaultDay = Integer.parseInt(split1[2]);
            }
        } else {
            // With no stored birth on a first call, the picker opens at 1985-6-15, because
            // defaultMonth and defaultDay still hold their initial values.
            selectedYear = 1985;
        }
        // dateChose receives an unpadded year-month-day string such as "1985-6-15".
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(), new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // Picking a date also overwrites the constellation row from its month and day,
                // before the birthday text is set.
                AutosetConstellation(month, day);
                birthdayText.setText(dateDesc);
            }
        }).textConfirm(getString(R.string.str_ok)).textCancel(getString(R.string.str_birthday)).btnTextSize(16).viewTextSize(20).colorCancel(Color.parseColor("#666666")).colorConfirm(Color.parseColor("#0085ff")).minYear(1900).maxYear(year).dateChose(selectedYear + "-" + defaultMonth + "-" + defaultDay).build();
        pickerPopWin.showPopWin(getActivity());
    }

    /**
     * Finds the constellation label for a month and day by parsing the date and every range
     * boundary with the same pattern. All values therefore fall in the same default year and
     * compare as plain timestamps. For example, 4/25 lies between 4/21 and 5/21 and gives
     * constellationArr[3].
     */
    private void AutosetConstellation(int month, int day) {
        String data = month + "/" + day;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        try {
            long newTime = sdf.parse(data).getTime();
            long t1 = sdf.parse("3/21").getTime();
            long t2 = sdf.parse("4/20").getTime();
            long t3 = sdf.parse("4/21").getTime();
            long t4 = sdf.parse("5/21").getTime();
            long t5 = sdf.parse("5/22").getTime();
            long t6 = sdf.parse("6/21").getTime();
            long t7 = sdf.parse("6/22").getTime();
            long t8 = sdf.parse("7/22").getTime();
            long t9 = sdf.parse("7/23").getTime();
            long t10 = sdf.parse("8/22").getTime();
            long t11 = sdf.parse("8/23").getTime();
            long t12 = sdf.parse("9/22").getTime();
            long t13 = sdf.parse("9/23").getTime();
            long t14 = sdf.parse("10/23").getTime();
            long t15 = sdf.parse("10/24").getTime();
            long t16 = sdf.parse("11/22").getTime();
            long t17 = sdf.parse("11/23").getTime();
            long t18 = sdf.parse("12/21").getTime();
            long t19 = sdf.parse("12/22").getTime();
            long t20 = sdf.parse("1/20").getTime();
            long t21 = sdf.parse("1/21").getTime();
            long t22 = sdf.parse("2/19").getTime();
            long t23 = sdf.parse("2/20").getTime();
            long t24 = sdf.parse("3/20").getTime();
            if (t1 <= newTime && newTime <= t2) {
                constellationText.setText(constellationArr[2]);
            } else if (t3 <= newTime && newTime <= t4) {
                constellationText.setText(constellationArr[3]);
            } else if (t5 <= newTime && newTime <= t6) {
                constellationText.setText(constellationArr[4]);
            } else if (t7 <= newTime && newTime <= t8) {
                constellationText.setText(constellationArr[5]);
            } else if (t9 <= newTime && newTime <= t10) {
                constellationText.setText(constellationArr[6]);
            } else if (t11 <= newTime && newTime <= t12) {
                constellationText.setText(constellationArr[7]);
            } else if (t13 <= newTime && newTime <= t14) {
                constellationText.setText(constellationArr[8]);
            } else if (t15 <= newTime && newTime <= t16) {
                constellationText.setText(constellationArr[9]);
            } else if (t17 <= newTime && newTime <= t18) {
                constellationText.setText(constellationArr[10]);
            } else if (t19 > newTime && newTime > t20) {
                if (t21 <= newTime && newTime <= t22) {
                    constellationText.setText(constellationArr[0]);
                } else if (t23 <= newTime && newTime <= t24) {
                    constellationText.setText(constellationArr[1]);
                }
            } else {
                // 12/22 .. 1/20 wraps around the year end
                constellationText.setText(constellationArr[11]);
            }
        } catch (ParseException e) {
            // A parse failure only prints the trace and leaves the constellation row as it was.
            e.printStackTrace();
        }
    }

    /**
     * Copies the array into the shared list in order, so a picker's position matches the array
     * index.
     */
    public void setList(String[] arr) {
        list.clear();
        for (String str : arr) {
            list.add(str);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields that were set in onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.userInfoFragment_required_information));
    }

    /**
     * EventBus calls this on the main thread for any ArrayList<InterestBean> posted to the default
     * bus while the fragment is registered. It shows the checked titles joined by commas. When
     * none is checked the row becomes empty, which makes confirm refuse to send.
     */
    public void onEventMainThread(ArrayList<InterestBean> list) {
        if (list != null) {
            String interests = "";
            for (int i = 0; i < list.size(); i++) {
                InterestBean bean = list.get(i);
                if (bean.isCheck()) {
                    interests += bean.getTitle() + ",";
                }
            }
            // Trims the trailing comma only when something was added, so an all-unchecked list
            // yields an empty string instead of calling substring(0, -1).
            if (interests.length() > 0) {
                interests = interests.substring(0, interests.length() - 1);
            }
            nationText.setText(interests);
            // Keeps the full list, checked and unchecked. modifyMustInfo sends only the checked
            // entries, and nationClick hands the list back to the interest screen.
            ins = list;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the place-of-origin result is handled, and both the request code and the result
        // code must be 99.
        if (99 == requestCode && resultCode == 99) {
            if (data == null) {
                return;
            }
            // areaId defaults to 0 when the extra is absent.
            int areaId = data.getIntExtra("areaId", 0);
            String cityName = data.getStringExtra("cityName");
            String countryName = data.getStringExtra("countryName");
            String dq = "";
            // Builds the label from country and city. Country X and city Y give "X.Y", an empty
            // country gives just the city, and an empty city gives just the country.
            if (!"".equals(countryName) && !TextUtils.isEmpty(cityName)) {
                dq = countryName + "." + cityName;
            } else if ("".equals(countryName)) {
                dq = cityName;
            } else if (TextUtils.isEmpty(cityName)) {
                dq = countryName;
            }
            placeoforiginText.setText(dq);
            // The tag carries the area id that modifyMustInfo sends as nativePlace.
            placeoforiginText.setTag(areaId);
        }
    }
}
