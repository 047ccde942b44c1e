/*
 * A Parcelable set of dialog contents that DialogUtils puts into the dialog intent's extras:
 * package name, title, an ordered list of image descriptors, continue-button text, notification
 * title and content, and a button state int. writeToParcel and the Parcel constructor must handle
 * fields in exactly the same order: package name, title, list size followed by each DrawableDes,
 * continue button, notification title, notification content, button state. The nested DrawableDes
 * follows the same pattern for its three fields. A null list is written as size zero, so an
 * unparcelled copy always has a non-null list, which may be empty.
 */
package com.heytap.accessory.plugin.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DialogParams implements Parcelable {
    /**
     * Created lazily by addDrawableDes, so on a sender-side instance it stays null until the first
     * add.
     */
    private List<DrawableDes> mDrawableList = null;
    private String mTitle;
    private String mContinueButton;
    private String mPackageName;
    /**
     * Defaults to an empty string rather than null, but the setters can still store null;
     * Parcel.writeString and readString carry null through.
     */
    private String mNotificationTile = "";
    private String mNotificationContent = "";
    /**
     * Passed through as an opaque int; this class gives its values no meaning.
     */
    private int mButtonState = 0;

    public DialogParams() {
    }

    /**
     * Describes one image by a text description, a resource id and an asset path; any of them may
     * be left unset when the no-arg constructor is used.
     */
    public static class DrawableDes implements Parcelable {
        private String description;
        private int drawableId;
        private String assetPath;

        public DrawableDes(){

        }

        public DrawableDes(String description, int drawableId, String assetPath){
            this.description = description;
            this.drawableId = drawableId;
            this.assetPath = assetPath;
        }

        /**
         * Reads in the same order writeToParcel writes: description, then id, then asset path.
         */
        protected DrawableDes(Parcel in) {
            description = in.readString();
            drawableId = in.readInt();
            assetPath = in.readString();
        }

        public String getAssetPath() {
            return assetPath;
        }

        public String getDescription() {
            return description;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setAssetPath(String assetPath) {
            this.assetPath = assetPath;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public static final Creator<DrawableDes> CREATOR = new Creator<DrawableDes>() {
            @Override
            public DrawableDes createFromParcel(Parcel in) {
                return new DrawableDes(in);
            }

            @Override
            public DrawableDes[] newArray(int size) {
                return new DrawableDes[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeInt(drawableId);
            dest.writeString(assetPath);
        }
    }

    /**
     * Mirrors writeToParcel step by step. For example, with two images it reads the package name
     * and title, then the size 2, then two parcelables, and only then the continue button.
     * Changing a read here without the matching write shifts every later field.
     */
    protected DialogParams(Parcel in) {
        mPackageName = in.readString();
        mTitle = in.readString();
        int size = in.readInt();
        mDrawableList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // writeParcelable stores a class name before each item, so DrawableDes's class loader
            // is needed to resolve that name in the receiving process.
            DrawableDes des = in.readParcelable(DrawableDes.class.getClassLoader());
            mDrawableList.add(des);
        }
        mContinueButton = in.readString();
        mNotificationTile = in.readString();
        mNotificationContent = in.readString();
        mButtonState = in.readInt();
    }

    public static final Creator<DialogParams> CREATOR = new Creator<DialogParams>() {
        @Override
        public DialogParams createFromParcel(Parcel in) {
            return new DialogParams(in);
        }

        @Override
        public DialogParams[] newArray(int size) {
            return new DialogParams[size];
        }
    };


    /**
     * The list is created on first use because the no-arg constructor leaves it null.
     */
    public void addDrawableDes(DrawableDes des) {
        if (mDrawableList == null) {
            mDrawableList = new ArrayList<>();
        }
        mDrawableList.add(des);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getButtonState() {
        return mButtonState;
    }

    public String getContinueButton() {
        return mContinueButton;
    }

    /**
     * Returns the field itself, so callers can change the list in place; it is null for a
     * sender-side instance to which nothing was added.
     */
    public List<DrawableDes> getDrawableDes() {
        return mDrawableList;
    }

    public String getNotificationContent() {
        return mNotificationContent;
    }

    public String getNotificationTile() {
        return mNotificationTile;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setButtonState(int buttonState) {
        mButtonState = buttonState;
    }

    public void setContinueButton(String continueButton) {
        mContinueButton = continueButton;
    }

    public void setNotificationContent(String notificationContent) {
        mNotificationContent = notificationContent;
    }

    public void setNotificationTile(String notificationTile) {
        mNotificationTile = notificationTile;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeString(mTitle);
        // Encodes a null list as size 0, so the constructor's read loop runs zero times and builds
        // an empty list.
        if (mDrawableList == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(mDrawableList.size());
            for (DrawableDes des : mDrawableList) {
                dest.writeParcelable(des, 0);
            }
        }
        dest.writeString(mContinueButton);
        dest.writeString(mNotificationTile);
        dest.writeString(mNotificationContent);
        dest.writeInt(mButtonState);
    }
}
