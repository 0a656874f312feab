/*
 * Request body that carries a list of strings chosen by the caller, plus the header built from the
 * context.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

import java.util.List;

public class AddressBookReqBody extends BaseRequestBody {
    public List<String> getPhoneAddressBook() {
        return PhoneAddressBook;
    }

    public void setPhoneAddressBook(List<String> phoneAddressBook) {
        PhoneAddressBook = phoneAddressBook;
    }

    /**
     * Stays null until setPhoneAddressBook is called; the setter stores the caller's list
     * reference as is.
     */
    private List<String> PhoneAddressBook;

    public AddressBookReqBody(Context context) {
        super(context);
    }
}
