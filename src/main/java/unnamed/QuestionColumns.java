/*
 * Lists the question columns in the fixed order that QuestionRepository.questionFromCursor reads
 * by index, in a plain form and in a table-qualified form.
 */
package unnamed;

public class QuestionColumns {

  /**
   * The order is binding: index 0 is _id, 4 (oposicion) becomes the official flag, 5 the right
   * answer and 12 the explanation. Reordering these entries shifts every field read in
   * questionFromCursor.
   */
  public static final String[] COLUMNS = {
      "_id",
      "pregunta",
      "num",
      "anio",
      "oposicion",
      "respuesta",
      "imagen",
      "respuesta_1",
      "respuesta_2",
      "respuesta_3",
      "respuesta_4",
      "respuesta_5",
      "explicacion"
  };

  /**
   * Same order as COLUMNS, with the "preguntas." prefix, for queries where the bare names could be
   * ambiguous.
   */
  public static final String[] QUALIFIED_COLUMNS = {
      "preguntas._id",
      "preguntas.pregunta",
      "preguntas.num",
      "preguntas.anio",
      "preguntas.oposicion",
      "preguntas.respuesta",
      "preguntas.imagen",
      "preguntas.respuesta_1",
      "preguntas.respuesta_2",
      "preguntas.respuesta_3",
      "preguntas.respuesta_4",
      "preguntas.respuesta_5",
      "preguntas.explicacion"
  };

}
