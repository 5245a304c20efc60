/*
 * Links a question to a subject by their integer ids, plus the link's own row id, and makes the
 * link Parcelable. Serialization writes three ints and reads them back in the same order: _id,
 * pregunta_id, asignatura_id.
 */
package es.lormevik.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AsignaturaPregunta implements Parcelable {
	
	private int _id;
	private int pregunta_id;
	private int asignatura_id;
	
	/**
	 * Every id stays 0 until a setter fills it.
	 */
	public AsignaturaPregunta(){
	}
	
	
	public int get_id() {
		return _id;
	}


	public void set_id(int _id) {
		this._id = _id;
	}


	public int getPregunta_id() {
		return pregunta_id;
	}


	public void setPregunta_id(int pregunta_id) {
		this.pregunta_id = pregunta_id;
	}


	public int getAsignatura_id() {
		return asignatura_id;
	}


	public void setAsignatura_id(int asignatura_id) {
		this.asignatura_id = asignatura_id;
	}


	@Override
	public String toString() {
		return "AsignaturaPregunta [_id=" + _id + ", pregunta_id="
				+ pregunta_id + ", asignatura_id=" + asignatura_id + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel pc, int flags) {
		pc.writeInt(_id);
		pc.writeInt(pregunta_id);
		pc.writeInt(asignatura_id);
	}
	
	/**
	 * Must mirror the write order. The two id lines are both ints, so swapping them here would
	 * silently exchange the question and subject ids instead of failing.
	 */
	private void readFromParcel(Parcel pc) {
		this._id = pc.readInt();
		this.pregunta_id = pc.readInt();
		this.asignatura_id = pc.readInt();
	}
	
	private AsignaturaPregunta(Parcel pc){
		this.readFromParcel(pc);
	}

	/**
	 * Parcel readers use this public static CREATOR to rebuild instances through the private
	 * constructor. newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<AsignaturaPregunta> CREATOR = new Parcelable.Creator<AsignaturaPregunta>() {
	    public AsignaturaPregunta createFromParcel(Parcel in) { return new AsignaturaPregunta(in); }
	    
	    public AsignaturaPregunta[] newArray(int size) { return new AsignaturaPregunta[size]; }
	};
	
}
