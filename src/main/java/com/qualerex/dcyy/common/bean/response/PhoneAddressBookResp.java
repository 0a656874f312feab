/*
 * Model holding phone address book relations as AddressBook entries; the setter stores the given
 * list reference directly, so later changes by the caller show through the getter.
 */
package com.qualerex.dcyy.common.bean.response;

import com.qualerex.dcyy.common.bean.entity.AddressBook;

import java.util.List;

public class PhoneAddressBookResp extends BaseResponse {

	/**
	 * The capitalized field name is kept as declared; renaming it would change the key a
	 * name-based binder matches.
	 */
	private List<AddressBook> PhoneAddressBookRelations;

	/**
	 * @return the phoneAddressBookRelations
	 */
	public List<AddressBook> getPhoneAddressBookRelations() {
		return PhoneAddressBookRelations;
	}

	/**
	 * @param phoneAddressBookRelations
	 *            the phoneAddressBookRelations to set
	 */
	public void setPhoneAddressBookRelations(List<AddressBook> phoneAddressBookRelations) {
		PhoneAddressBookRelations = phoneAddressBookRelations;
	}

}
