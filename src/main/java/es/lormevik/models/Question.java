package es.lormevik.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Modelo de datos de la clase Pregunta.
 */
public class Question implements Parcelable{

	/* CAMPOS CONTENIDOS EN LA CLASE
	 * - id: identificador de la pregunta
	 * - text: enunciado de la pregunta
	 * - num: número con que aparece la pregunta en el examen
	 * - year: año al que corresponde la pregunta
	 * - isOfficial: si es del examen oficial
	 * - rightAnswer: número respuesta correcta (1 – 5) 
	 * - chosenAnswer: número de respuesta elegida, 0 si está vacía o en blanco (0 – 5) 
	 * - image:  identificador de la imagen correspondiente
	 * - textAnswer_1  texto de la primera respuesta posible
	 * - textAnswer_2  texto de la segunda respuesta posible
	 * - textAnswer_3  texto de la tercera respuesta posible
	 * - textAnswer_4  texto de la cuarta respuesta posible
	 * - textAnswer_5  texto de la quinta respuesta posible
	 * - explanation: texto que explica (o razona) por qué la respuesta indicada es correcta
	 */
	private int id;
	private String text;
	private int num;
	private int year;
	private boolean isOfficial;
	private int rightAnswer;
	private int chosenAnswer;
	private int image;
	private String textAnswer_1;
	private String textAnswer_2;
	private String textAnswer_3;
	private String textAnswer_4;
	private String textAnswer_5;
	private String explanation;
	
	/**
	 * Used as the year of every question built by generarPreguntasDummy, which marks those
	 * questions as generated.
	 */
	public static final int PREGUNTA_DUMMY = 1000;
	


	/**
	 * Strings stay null and numbers stay 0, so chosenAnswer is 0, meaning blank.
	 */
	public Question (){
		
	}
	
	public Question(int id, String text, int num, int year, boolean isOfficial, int rightAnswer,
			int image, String textAnswer_1, String textAnswer_2,
			String textAnswer_3, String textAnswer_4, String textAnswer_5, 
			String explanation) {
		

		this.id = id;
		this.text = text;
		this.num = num;
		this.year = year;
		this.isOfficial = isOfficial;
		this.rightAnswer = rightAnswer;
		// A question built with data always starts unanswered, whatever state it had elsewhere.
		this.chosenAnswer = 0;
		this.image = image;
		this.textAnswer_1 = textAnswer_1;
		this.textAnswer_2 = textAnswer_2;
		this.textAnswer_3 = textAnswer_3;
		this.textAnswer_4 = textAnswer_4;
		this.textAnswer_5 = textAnswer_5;

		// explanation must not be null here, or trim() throws. Whitespace-only text such as "  "
		// is stored as "".
		if(explanation.trim().length()!=0)
			this.explanation = explanation;
		else
			this.explanation = "";
	}	

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public boolean isOfficial() {
		return isOfficial;
	}
	public void setOfficial(boolean isOfficial) {
		this.isOfficial = isOfficial;
	}
	public int getRightAnswer() {
		return rightAnswer;
	}
	public void setRightAnswer(int rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
	public int getChosenAnswer() {
		return chosenAnswer;
	}
	public void setChosenAnswer(int chosenAnswer) {
		this.chosenAnswer = chosenAnswer;
	}
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public String getTextAnswer_1() {
		return textAnswer_1;
	}
	public void setTextAnswer_1(String textAnswer_1) {
		this.textAnswer_1 = textAnswer_1;
	}
	public String getTextAnswer_2() {
		return textAnswer_2;
	}
	public void setTextAnswer_2(String textAnswer_2) {
		this.textAnswer_2 = textAnswer_2;
	}
	public String getTextAnswer_3() {
		return textAnswer_3;
	}
	public void setTextAnswer_3(String textAnswer_3) {
		this.textAnswer_3 = textAnswer_3;
	}
	public String getTextAnswer_4() {
		return textAnswer_4;
	}
	public void setTextAnswer_4(String textAnswer_4) {
		this.textAnswer_4 = textAnswer_4;
	}
	public String getTextAnswer_5() {
		return textAnswer_5;
	}
	public void setTextAnswer_5(String textAnswer_5) {
		this.textAnswer_5 = textAnswer_5;
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	
	@Override
	public String toString() {
		return "Pregunta [num=" + num + ", anio=" + year + ", pregunta="
				+ text + "oposicion=" + isOfficial + "]";
	}
	
	// Genera preguntas ficticias: primero los aciertos, luego los errores y el resto en blanco
	public static ArrayList<Question> generarPreguntasDummy(int nPreguntasTotal, int nAciertos, int nErrores){
		
		ArrayList<Question> lQuestions = new ArrayList<Question>();
		
		// Fills aciertos first, then errores, then blanks. For example, (5, 2, 1) gives 2 right
		// (right 1, chosen 1), 1 wrong (right 2, chosen 1) and 2 blank (chosen 0). If aciertos
		// plus errores exceed the total, the extra are dropped. A total of zero or less gives an
		// empty list.
		while (nPreguntasTotal > 0){
				
			Question pregunta = new Question();
			
			pregunta.setYear(PREGUNTA_DUMMY);
			if (nAciertos > 0){
				pregunta.setRightAnswer(1);
				pregunta.setChosenAnswer(1);
				nAciertos--;
			}
			else if (nErrores > 0){
				pregunta.setRightAnswer(2);
				pregunta.setChosenAnswer(1);
				nErrores--;
			}
			else {
				pregunta.setRightAnswer(1);
				pregunta.setChosenAnswer(0);
			}	
			nPreguntasTotal--;
			lQuestions.add(pregunta);
		}
		return lQuestions;
	}

		@Override
	    public int describeContents() {
	        return 0;
	    }

	    /**
	     * Any field added here must be read at the same position in readFromParcel.
	     */
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	// CAMPOS: "id", "text", "num", "year", "isOfficial", "rightAnswer", "chosenAnswer", "image", "textAnswer_1", "textAnswer_2",
	    		// "textAnswer_3", "textAnswer_4", "textAnswer_5", "explanation"
	    	dest.writeInt(id);
	    	dest.writeString(text);
	    	dest.writeInt(num);
	    	dest.writeInt(year);
	    	// isOfficial is sent as a one-element boolean array, so the reader must pass an array
	    	// of length 1.
	    	dest.writeBooleanArray(new boolean[]{isOfficial});
	    	dest.writeInt(rightAnswer);
	    	dest.writeInt(chosenAnswer);
	    	dest.writeInt(image);
	    	dest.writeString(textAnswer_1);
	    	dest.writeString(textAnswer_2);
	    	dest.writeString(textAnswer_3);
	    	dest.writeString(textAnswer_4);
	    	dest.writeString(textAnswer_5);
	    	dest.writeString(explanation);
	    }
		
		private void readFromParcel(Parcel pc) {
			// CAMPOS: "id", "text", "num", "year", "isOfficial", "rightAnswer", "chosenAnswer", "image", "textAnswer_1", "textAnswer_2", 
				// "textAnswer_3", "textAnswer_4", "textAnswer_5", "explanation"
			this.id = pc.readInt();
			this.text = pc.readString();
			this.num = pc.readInt();
			this.year = pc.readInt();
			// readBooleanArray throws if this length differs from the length that was written.
			boolean[] arrayIsOfficial = new boolean[1];
			pc.readBooleanArray(arrayIsOfficial);
			this.isOfficial = arrayIsOfficial[0];
			this.rightAnswer = pc.readInt();
			this.chosenAnswer = pc.readInt();
			this.image = pc.readInt();
			this.textAnswer_1 = pc.readString();
			this.textAnswer_2 = pc.readString();
			this.textAnswer_3 = pc.readString();
			this.textAnswer_4 = pc.readString();
			this.textAnswer_5 = pc.readString();
			this.explanation = pc.readString();
		}	

	    public static final Creator<Question> CREATOR = new Creator<Question>() {
	        public Question createFromParcel(Parcel in) { return new Question(in); }
	        
	        public Question[] newArray(int size) { return new Question[size]; }
		};
		
		/**
		 * Only CREATOR calls this.
		 */
		private Question(Parcel pc){
			this.readFromParcel(pc);
		}

}
