/*
 * Carries a parameter's JSON object, label, dependency parameter, host and session id across
 * Android parcels. writeToParcel writes host, label, sessionID and depPara as strings, then the
 * object as its JSON text. The private parcel constructor reads the values back in exactly that
 * order, so both sides must change together. CREATOR exposes that constructor to the Android
 * framework.
 */
package com.fr.android.parameter.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fr.android.stable.IFLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IFParaObjectParcel implements Parcelable {

    public static final Parcelable.Creator<IFParaObjectParcel> CREATOR = new Creator<IFParaObjectParcel>() {
        public IFParaObjectParcel createFromParcel(Parcel source) {
            return new IFParaObjectParcel(source);
        }

        public IFParaObjectParcel[] newArray(int size) {
            return new IFParaObjectParcel[size];
        }
    };
    public JSONObject object;
    public String label;
    public String depPara;
    public String host;
    public String sessionID;

    public IFParaObjectParcel() {
    }

    private IFParaObjectParcel(Parcel source) {
        this.host = source.readString();
        this.label = source.readString();
        this.sessionID = source.readString();
        this.depPara = source.readString();
        String info = source.readString();
        // 写入时 object 为空则写入 null，此处可能读到 null
        if (info != null) {
            try {
                this.object = new JSONObject(info);
            } catch (JSONException e) {
                // Malformed JSON is logged and leaves object null instead of failing the whole
                // read.
                IFLogger.error(e.getMessage());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // object is written last, as null when it is not set.
        if (dest != null) {
            dest.writeString(this.host);
            dest.writeString(this.label);
            dest.writeString(this.sessionID);
            dest.writeString(this.depPara);
            if (this.object != null) {
                dest.writeString(this.object.toString());
            } else {
                dest.writeString(null);
            }
        }
    }
}
