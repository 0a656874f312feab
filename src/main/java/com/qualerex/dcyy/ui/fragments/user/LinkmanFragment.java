/*
 * Lists the phone's contacts who are registered users and lets the current user send them friend
 * requests. On each resume, a posted runnable reads the device and SIM contacts into phoneList. It
 * then queues message 0, and the handler answers by calling getData, which sends the numbers to
 * the server through reqList. getList keeps the returned users, names them from phoneList, gives
 * each an initial letter, sorts them into listdate, and then search filters listdate and
 * sectionizes it into the adapter. The side bar jumps to a letter's section, and tapping a row
 * sends a friend request through addFriend.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.AddressBook;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.AddressBookReqBody;
import com.qualerex.dcyy.common.bean.response.MsgModel;
import com.qualerex.dcyy.common.bean.response.PhoneAddressBookResp;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.LinkManAdapter;
import com.qualerex.dcyy.utils.IMUtils;
import com.qualerex.dcyy.utils.PermissionUtils;
import com.brivazo.tt.ui.widget.SortSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkmanFragment extends BaseFragment implements View.OnClickListener, SortSideBar.OnTouchingLetterChangedListener {
    private SwipeRefreshLayout refreshLayout;
    private LinkManAdapter adapter;
    private ListView listView;

    private List<Phone> phoneList;

    /**
     * Only message 0 is handled. onResume sends it after phoneList has been filled, so on that
     * path getData always sees the freshly read contacts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getData();
                    break;
            }
        }
    };

    /**
     * The row's tag carries its AddressBook, and views without a tag are ignored. A request is
     * sent only when the user is neither a friend nor already requested, so after addFriend
     * succeeds, further taps on that row do nothing.
     */
    private View.OnClickListener itemOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                AddressBook addressBook = (AddressBook) v.getTag();
                if (!addressBook.isFriend() && !addressBook.isRequested()) {
                    addFriend(addressBook);
                }
            }
        }
    };

    private InputMethodManager inputManager = null;
    protected SortSideBar mSidrbar;
    protected TextView mDialogTextView;
    private EditText search_edit;
    /**
     * Every edit re-filters the list through search. Clearing the text also goes through here and
     * restores the full list.
     */
    private TextWatcher tWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    };
    private View search_linearLayout;
    private View search_cancel;

    public static LinkmanFragment newInstance() {
        LinkmanFragment fragment = new LinkmanFragment();
        return fragment;
    }

    public LinkmanFragment() {
        // Required empty public constructor
    }

    /**
     * Read once in onCreate. Its getProvinceId() is prepended to every contact number, so
     * phoneList and the numbers sent to the server both carry that prefix.
     */
    private City city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens and resizes the layout when the keyboard
        // appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        city = JBHPreferenceUtil.getCountry(getActivity());
        /**
         * 实例化字母排序
         */
        pinyinComparator = new PinyinComparator();
        /**
         * 获得输入方法服务的句柄
         */
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Always filters from the full listdate, never from what the adapter currently shows. An empty
     * query copies everything. Otherwise an entry matches when its name contains the query (exact
     * case or ignoring case), when its initial starts with the upper-cased query, or when its
     * phone contains the query. For example, "z" keeps every entry with initial "Z" even if the
     * name has no z, because the initial is a single letter or "#".
     */
    private void search(String searStr) {
        List<AddressBook> seardate = new ArrayList<>();
        if (TextUtils.isEmpty(searStr)) {
            seardate.addAll(listdate);
        } else {
            for (AddressBook addressBook : listdate) {
                String name = addressBook.getPhoneName();
                if (name.indexOf(searStr.toString()) != -1
                        || name.toUpperCase().indexOf(
                        searStr.toUpperCase()) != -1
                        || addressBook.getInitial().toUpperCase().startsWith(searStr.toUpperCase())) {
                    seardate.add(addressBook);
                } else if (addressBook.getPhone().indexOf(searStr) != -1) {
                    seardate.add(addressBook);
                }
            }
        }
        // generateSection writes section types onto the same AddressBook objects held in listdate,
        // so the types always follow the most recent filter.
        adapter.setList(generateSection(seardate));
    }

    /**
     * 获取通讯录数据
     */
    private void getData() {
        // Sends the numbers in phoneList order, with the province prefix already attached. It
        // reads phoneList as onResume last loaded it.
        List<String> list = new ArrayList<>();
        for (int x = 0; x < phoneList.size(); x++) {
            list.add(
                    phoneList.get(x).getNumber()
            );
        }
        AddressBookReqBody reqbody = new AddressBookReqBody(getActivity());
        reqbody.setPhoneAddressBook(list);
        reqList(reqbody);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting runs the contact query after onResume returns. The message queued inside the
        // runnable lands behind it, so getData follows only once phoneList is set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                phoneList = getPhoneContacts(getActivity());
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.add_phonefriend_string));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_linkman, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(reflistener);
        // Moves the spinner's start and end offsets. The spinner then stays on until getList or a
        // failed request turns it off.
        refreshLayout.setProgressViewOffset(false, -50, 50);
        setRefreshing(true);
        listView = (ListView) view.findViewById(R.id.linkman_listView);

        adapter = new LinkManAdapter(getActivity(), itemOnclick);
        listView.setAdapter(adapter);
        search_edit = (EditText) view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(tWatcher);
        search_linearLayout = view.findViewById(R.id.search_linearLayout);
        search_linearLayout.setOnClickListener(this);
        search_cancel = view.findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        mDialogTextView = (TextView) view.findViewById(R.id.linkman_dialog);

        mSidrbar = (SortSideBar) view.findViewById(R.id.linkman_sidrbar);
        mSidrbar.setVisibility(View.VISIBLE);
        mSidrbar.setTextView(mDialogTextView);
        mSidrbar.setOnTouchingLetterChangedListener(this);
        return view;
    }

    /**
     * Tapping the placeholder hides it and opens the keyboard on the search field. Cancel brings
     * the placeholder back, clears the text (which re-filters to the full list through tWatcher)
     * and hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                search_linearLayout.setVisibility(View.VISIBLE);
                search_edit.setText("");
                inputManager.hideSoftInputFromWindow(
                        search_edit.getWindowToken(), 0);
                break;
            case R.id.search_linearLayout:
                search_linearLayout.setVisibility(View.GONE);
                inputManager.showSoftInput(search_edit, 0);
                break;
        }
    }

    /**
     * Guarded because refreshLayout is only assigned in onCreateView.
     */
    private void setRefreshing(boolean isRef) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isRef);
        }
    }

    /**
     * A successful response goes to getList. An unsuccessful response or a network error only
     * stops the spinner, and an error is also passed to handleError.
     */
    private void reqList(AddressBookReqBody reqBody) {
        mRequestService.createAddressBookRequest(reqBody, new JBHResponseListener<PhoneAddressBookResp>() {

            @Override
            public void onResponse(PhoneAddressBookResp response) {
                if (response.isSuccess()) {
                    getList(response.getPhoneAddressBookRelations());
                } else {
                    setRefreshing(false);
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
                setRefreshing(false);
            }
        });
    }

    /**
     * Holds the full, sorted result of the last server reply. It is the only source that search
     * filters.
     */
    List<AddressBook> listdate = new ArrayList<>();

    /**
     * A null list just stops the spinner and leaves the previous data shown. Entries whose userId
     * is 0 or equals the current user's id are dropped.
     */
    private void getList(List<AddressBook> books) {
        if (books == null) {
            setRefreshing(false);
            return;
        }
        listdate.clear();
        for (int x = 0; x < books.size(); x++) {
            AddressBook book = books.get(x);
            if (book.getUserId() != mCurrentUser.getId() && book.getUserId() != 0) {
                // The display name comes from the local contact whose prefixed number equals the
                // server's phone. It is "" when no contact matches.
                book.setPhoneName(getPhoneName(book.getPhone()));

                String pinyin = getFirstLetter(book.getPhoneName());
                String sortString = pinyin.toUpperCase();
                // A name whose first pinyin letter is not A–Z, or is empty, gets "#". That puts it
                // in the trailing "#" group under PinyinComparator.
                if (sortString.matches("[A-Z]")) {
                    book.setInitial(sortString);
                } else {
                    book.setInitial("#");
                }
                listdate.add(book);
            }
        }

        // Collections.sort is stable, so entries with the same initial keep the server's order.
        Collections.sort(listdate, pinyinComparator);
        setRefreshing(false);
        if (adapter != null) {
            // Reapplies the current search text, so a refresh keeps the user's filter.
            search(search_edit.getText().toString().trim());
        }
    }

    /**
     * Linear scan of phoneList for an exact string match. With duplicate numbers, the first
     * contact's name wins.
     */
    private String getPhoneName(String number) {
        if (!TextUtils.isEmpty(number)) {
            for (int x = 0; x < phoneList.size(); x++) {
                if (number.equals(phoneList.get(x).getNumber())) {
                    return phoneList.get(x).getName();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private List<Phone> getPhoneContacts(Context context) {
        // Without the contacts permission this shows a toast and returns an empty list. Any
        // exception while reading is swallowed, and the contacts gathered before it are still
        // returned.
        List<Phone> phones = new ArrayList<>();
        if (!PermissionUtils.isPermission(getActivity(), Manifest.permission.READ_CONTACTS))
            IMUtils.showToast(getActivity(), getString(R.string.notget_permission_linkman));
        else {
            try {
                ContentResolver resolver = context.getContentResolver();

                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

                if (phoneCursor != null) {
                    try {
                    while (phoneCursor.moveToNext()) {

                        //得到手机号码
                        String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX).replaceAll(" ", "");
                        if (IMUtils.isMobileNO(phoneNumber)) {
                            //得到联系人名称
                            String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                            phones.add(new Phone(contactName, city.getProvinceId() + phoneNumber));
                        }
                    }
                    } finally {
                        phoneCursor.close();
                    }
                }
                // SIM contacts are appended to the same list, so a number stored on both the
                // device and the SIM appears twice.
                phones = getSIMContacts(context, phones);
            } catch (Exception ignored) {

            }
        }
        return phones;
    }

    /**
     * 得到手机SIM卡联系人人信息
     **/
    private List<Phone> getSIMContacts(Context context, List<Phone> phones) {

        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            try {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX).replaceAll(" ", "");
                if (IMUtils.isMobileNO(phoneNumber)) {
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    phones.add(new Phone(contactName, city.getProvinceId() + phoneNumber));
                }
            }
            } finally {
                phoneCursor.close();
            }
        }

        return phones;
    }

    /**
     * 查询的联系人字段：显示名称和号码
     **/
    private final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * 联系人名称
     **/
    private final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private final int PHONES_NUMBER_INDEX = 1;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pairs a contact's display name with its province-prefixed number, as built by
     * getPhoneContacts and getSIMContacts.
     */
    @SuppressWarnings("unused")
    class Phone {
        private String name;
        private String number;

        Phone(String name, String number) {
            this.name = name;
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * 获取字符串首个汉字全拼的首字母
     */
    private String getFirstLetter(String str) {
        String target = "";
        String letter = "";
        if (HanziToPinyin3.getInstance().get(str).size() > 0) {
            target = HanziToPinyin3.getInstance().get(str).get(0).target;
        }
        if (target != null && !"".equals(target)) {
            letter = HanziToPinyin3.getInstance().get(str).get(0).target.substring(0, 1);
        }
        return letter;
    }

    /**
     * Letters compare alphabetically and "#" sorts after every letter; two "#" entries compare
     * equal. For example, initials B, #, A sort to A, B, #.
     */
    public class PinyinComparator implements Comparator<AddressBook> {
        @Override
        public int compare(AddressBook o1, AddressBook o2) {
            if (o1.getInitial().equals("#") && o2.getInitial().equals("#")) {
                return 0;
            } else if (o2.getInitial().equals("#")) {
                return -1;
            } else if (o1.getInitial().equals("#")) {
                return 1;
            } else {
                return o1.getInitial().compareTo(o2.getInitial());
            }
        }
    }


    /**
     * Created in onCreate and used only by getList for sorting.
     */
    private PinyinComparator pinyinComparator = null;

    /**
     * 发送好友请求
     */
    public void addFriend(final AddressBook addressBook) {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));

        mRequestService.createFriendAddRequest(getActivity(), addressBook.getUserId(), new JBHResponseListener<MsgModel>() {

            @Override
            public void onResponse(MsgModel msgModel) {
                IMUtils.dismissProgressDialog();
                if (msgModel == null) {
                    showToast(getString(R.string.unavailable_server));
                } else if (msgModel.getCode() != JBHStatusCode.SUCCESS) {
                    showToast(msgModel.getMsg());
                } else {
                    addressBook.setRequested(true);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showToast(getString(R.string.userDetailFragment_request_sent));

                }
            }

            @Override
            public void onError(JBHError error) {
                IMUtils.dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * Marks each entry whose initial differs from the one before it as type 1 (the first row of
     * its letter group) and all others as type 0. Because letter starts as "", the first entry is
     * always 1; for example, initials A, A, B become 1, 0, 1. The input list is changed in place
     * and returned.
     */
    private List<AddressBook> generateSection(List<AddressBook> mSortList) {

        String letter = "";
        for (int i = 0; i < mSortList.size(); i++) {
            AddressBook addressBook = mSortList.get(i);
            String initial_2 = addressBook.getInitial();
            if (!letter.equals(initial_2)) {
                mSortList.get(i).setType(1);
            } else {
                mSortList.get(i).setType(0);
            }
            letter = initial_2;
        }
        return mSortList;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * Pull-to-refresh resends the contacts already in phoneList without reading the phone's
     * contacts again.
     */
    private SwipeRefreshLayout.OnRefreshListener reflistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };
}
