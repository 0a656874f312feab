/*
 * Response that adds a list of AddressBook entries to BaseResponse's fields. The getter returns
 * the stored list reference itself, so it is null until a setter call or deserialization fills it.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.AddressBook;

import java.util.List;

public class AddressBookResponse extends BaseResponse {
    private List<AddressBook> PhoneAddressBookRelations;

    public List<AddressBook> getPhoneAddressBookRelations() {
        return PhoneAddressBookRelations;
    }

    public void setPhoneAddressBookRelations(List<AddressBook> phoneAddressBookRelations) {
        PhoneAddressBookRelations = phoneAddressBookRelations;
    }
}
