/*
 * Holds a subject record (integer id, key string and name) as a Parcelable, so it can be passed
 * between Android components through a Parcel. writeToParcel flattens the three fields in a fixed
 * order, and CREATOR rebuilds an instance through the private Parcel constructor, which reads them
 * back in that same order.
 */
package es.lormevik.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Asignatura implements Parcelable{

	private int _id;
	private String clave;          
	private String nombre;    
	
	
	

	public Asignatura() {
		super();
	}
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public String toString() {
		return "Asignatura [_id=" + _id + ", clave=" + clave + ", nombre="
				+ nombre + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel pc, int flags) {
		pc.writeInt(_id);
		pc.writeString(clave);
		pc.writeString(nombre);
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them: one int, then two strings. A
	 * new field must be added to both methods at the same position, or every later value is
	 * misread.
	 */
	private void readFromParcel(Parcel pc) {
		this._id = pc.readInt();
		this.clave = pc.readString();
		this.nombre = pc.readString();
	}
	
	private Asignatura(Parcel pc){
		this.readFromParcel(pc);
	}

	/**
	 * Android reads Parcelable instances back through this public static field named CREATOR.
	 * newArray only allocates an array whose slots are null.
	 */
	public static final Parcelable.Creator<Asignatura> CREATOR = new Parcelable.Creator<Asignatura>() {
	    public Asignatura createFromParcel(Parcel in) { return new Asignatura(in); }
	    
	    public Asignatura[] newArray(int size) { return new Asignatura[size]; }
	};	
}
