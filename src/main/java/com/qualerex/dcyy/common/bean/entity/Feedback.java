/*
 * Plain data holder for a feedback entry: an integer id, the content text, a contact mode string,
 * the user id and an integer source, each with a getter and setter and all inherited from
 * BaseBean.
 */
package com.qualerex.dcyy.common.bean.entity;

public class Feedback extends BaseBean {
    private int Id;
    private String Content;
    private String ContactMode;
    private String UserId;
    private int Source;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContactMode() {
        return ContactMode;
    }

    public void setContactMode(String ContactMode) {
        this.ContactMode = ContactMode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int Source) {
        this.Source = Source;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators between them, so Id 5 and Content "hi" print as
        // "Feedback{Id =5Content = hi…}", followed directly by BaseBean's own string.
        return "Feedback{" +
                "Id =" + Id +
                "Content = " + Content +
                "ContactMode =" + ContactMode +
                "UserId =" + UserId +
                "Source =" + Source +
                '}' + super.toString();
    }
}
