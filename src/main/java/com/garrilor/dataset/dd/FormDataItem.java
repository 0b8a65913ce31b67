/*
 * Holds one submitted form entry as 20 private string fields with getters and setters, and carries
 * it across Android Parcel boundaries. writeToParcel and the public Parcel constructor mirror each
 * other field by field, in the order isSend through status, and CREATOR ties them together when
 * the system unmarshals an item. toString prints every field under snake_case labels, which match
 * the setter parameter names rather than the camelCase field names. Values are stored exactly as
 * given, with no parsing or validation.
 */
package com.garrilor.dataset.dd;

import android.os.Parcel;
import android.os.Parcelable;

public class FormDataItem implements Parcelable {
    /**
     * All fields start null; this declaration order is the same order the Parcel methods use,
     * which makes the three easy to compare when a field is added.
     */
    private String isSend, likeToMakeBussiness, isSubmitted, putHours, lastName, invitationToHelp, createdAt, bestSituation, investToBussinessUp, feedback, updatedAt, userId, phoneNumber, id, firstName, annualRevenue, email, goals, isApprove, status;

    /**
     * Creates an empty item whose fields are then filled through the setters, each of which
     * assigns its argument unchanged, null included.
     */
    public FormDataItem() {

    }

    public void setIsSend(String is_send) {
        this.isSend = is_send;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setLikeToMakeBussiness(String like_to_make_bussiness) {
        this.likeToMakeBussiness = like_to_make_bussiness;
    }

    public String getLikeToMakeBussiness() {
        return likeToMakeBussiness;
    }

    public void setIsSubmitted(String is_submitted) {
        this.isSubmitted = is_submitted;
    }

    public String getIsSubmitted() {
        return isSubmitted;
    }

    public void setPutHours(String put_hours) {
        this.putHours = put_hours;
    }

    public String getPutHours() {
        return putHours;
    }

    public void setLastName(String last_name) {
        this.lastName = last_name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setInvitationToHelp(String invitation_to_help) {
        this.invitationToHelp = invitation_to_help;
    }

    public String getInvitationToHelp() {
        return invitationToHelp;
    }

    /**
     * createdAt and updatedAt are plain strings with no enforced date format, so sorting or
     * comparing them as dates needs the caller to parse them first.
     */
    public void setCreatedAt(String created_at) {
        this.createdAt = created_at;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setBestSituation(String best_situation) {
        this.bestSituation = best_situation;
    }

    public String getBestSituation() {
        return bestSituation;
    }

    public void setInvestToBussinessUp(String invest_to_bussiness_up) {
        this.investToBussinessUp = invest_to_bussiness_up;
    }

    public String getInvestToBussinessUp() {
        return investToBussinessUp;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setUpdatedAt(String updated_at) {
        this.updatedAt = updated_at;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setPhoneNumber(String phone_number) {
        this.phoneNumber = phone_number;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setFirstName(String first_name) {
        this.firstName = first_name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setAnnualRevenue(String annual_revenue) {
        this.annualRevenue = annual_revenue;
    }

    public String getAnnualRevenue() {
        return annualRevenue;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getGoals() {
        return goals;
    }

    public void setIsApprove(String is_approve) {
        this.isApprove = is_approve;
    }

    public String getIsApprove() {
        return isApprove;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Builds a one-line dump of all 20 fields. A null field prints as the text null, and names,
     * email and phone number appear in full, so anything that logs this output records those
     * values verbatim.
     */
    @Override
    public String toString() {
        return
                "FormDataItem{" +
                        "is_send = '" + isSend + '\'' +
                        ",like_to_make_bussiness = '" + likeToMakeBussiness + '\'' +
                        ",is_submitted = '" + isSubmitted + '\'' +
                        ",put_hours = '" + putHours + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",invitation_to_help = '" + invitationToHelp + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",best_situation = '" + bestSituation + '\'' +
                        ",invest_to_bussiness_up = '" + investToBussinessUp + '\'' +
                        ",feedback = '" + feedback + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",phone_number = '" + phoneNumber + '\'' +
                        ",id = '" + id + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",annual_revenue = '" + annualRevenue + '\'' +
                        ",email = '" + email + '\'' +
                        ",goals = '" + goals + '\'' +
                        ",is_approve = '" + isApprove + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }

    /**
     * Reads the 20 strings in the exact order writeToParcel writes them, isSend first and status
     * last; because Parcel data is positional, any mismatch in order or count leaves later fields
     * holding their neighbours' values. The constructor is public, so code outside CREATOR can
     * also build an item from a Parcel, but that Parcel must be positioned at the start of such
     * data.
     */
    public FormDataItem(Parcel in) {
        isSend = in.readString();
        likeToMakeBussiness = in.readString();
        isSubmitted = in.readString();
        putHours = in.readString();
        lastName = in.readString();
        invitationToHelp = in.readString();
        createdAt = in.readString();
        bestSituation = in.readString();
        investToBussinessUp = in.readString();
        feedback = in.readString();
        updatedAt = in.readString();
        userId = in.readString();
        phoneNumber = in.readString();
        id = in.readString();
        firstName = in.readString();
        annualRevenue = in.readString();
        email = in.readString();
        goals = in.readString();
        isApprove = in.readString();
        status = in.readString();
    }

    /**
     * Writes every field once as a string; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isSend);
        dest.writeString(likeToMakeBussiness);
        dest.writeString(isSubmitted);
        dest.writeString(putHours);
        dest.writeString(lastName);
        dest.writeString(invitationToHelp);
        dest.writeString(createdAt);
        dest.writeString(bestSituation);
        dest.writeString(investToBussinessUp);
        dest.writeString(feedback);
        dest.writeString(updatedAt);
        dest.writeString(userId);
        dest.writeString(phoneNumber);
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(annualRevenue);
        dest.writeString(email);
        dest.writeString(goals);
        dest.writeString(isApprove);
        dest.writeString(status);
    }

    /**
     * Returning 0 declares that no special objects such as file descriptors are in the parcelled
     * data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required public static field that Android reads by name when unmarshalling a FormDataItem,
     * for example from a Bundle; createFromParcel forwards to the Parcel constructor.
     */
    public static final Creator<FormDataItem> CREATOR = new Creator<FormDataItem>() {
        @Override
        public FormDataItem createFromParcel(Parcel in) {
            return new FormDataItem(in);
        }

        // Allocates an array of the given size with every slot null.
        @Override
        public FormDataItem[] newArray(int size) {
            return new FormDataItem[size];
        }
    };
}
