-- Sample questions database served by the stand-in storage server (StorageServer builds the
-- SQLite file from this script). Two years (ten questions in 2015), two subjects; question 2015/3 has four answers,
-- 2015/2 an image, 2016/1 an explanation, 2016/4 no right answer (0).
CREATE TABLE preguntas (_id INTEGER PRIMARY KEY, pregunta TEXT, num INTEGER, anio INTEGER,
  oposicion INTEGER, respuesta INTEGER, imagen INTEGER, respuesta_1 TEXT, respuesta_2 TEXT,
  respuesta_3 TEXT, respuesta_4 TEXT, respuesta_5 TEXT, explicacion TEXT);
CREATE TABLE asignaturas (_id INTEGER PRIMARY KEY, clave TEXT, nombre TEXT);
CREATE TABLE preguntas_asignaturas (_id INTEGER PRIMARY KEY, pregunta_id INTEGER, asignatura_id INTEGER);
CREATE TABLE years (_id INTEGER PRIMARY KEY, year INTEGER, name TEXT);

INSERT INTO years VALUES (2015, 2015, 'EIR 2015');
INSERT INTO years VALUES (2016, 2016, 'EIR 2016');

INSERT INTO asignaturas VALUES (1, 'FAR', 'Farmacología');
INSERT INTO asignaturas VALUES (2, 'PED', 'Enfermería pediátrica');

INSERT INTO preguntas VALUES (1, '¿Cuál de los siguientes fármacos es un diurético de asa utilizado en el edema agudo de pulmón?', 1, 2015, 1, 2, 0,
  'Espironolactona', 'Furosemida', 'Hidroclorotiazida', 'Manitol', 'Acetazolamida', '');
INSERT INTO preguntas VALUES (2, 'Observe la imagen. ¿Qué tipo de vendaje se muestra?', 2, 2015, 1, 3, 12,
  'Circular', 'En espiral', 'En ocho', 'Recurrente', 'En espiga', '');
INSERT INTO preguntas VALUES (3, 'Antídoto de la heparina:', 3, 2015, 1, 1, 0,
  'Protamina', 'Vitamina K', 'Naloxona', 'Flumazenilo', NULL, '');
INSERT INTO preguntas VALUES (4, 'En el recién nacido, la prueba del talón se realiza a partir de las 48 horas de vida para detectar:', 4, 2015, 1, 4, 0,
  'Diabetes', 'Anemia', 'Asma', 'Hipotiroidismo congénito', 'Hepatitis', '');
INSERT INTO preguntas VALUES (9, 'Valor normal de la frecuencia respiratoria en el adulto en reposo:', 5, 2015, 1, 3, 0,
  '5-8 rpm', '8-10 rpm', '12-20 rpm', '25-30 rpm', '30-40 rpm', '');
INSERT INTO preguntas VALUES (10, 'La úlcera por presión de categoría II afecta a:', 6, 2015, 1, 2, 0,
  'Solo la epidermis sin pérdida de piel', 'La epidermis y la dermis', 'El tejido subcutáneo', 'El músculo', 'El hueso', '');
INSERT INTO preguntas VALUES (11, 'Lugar de elección para la inyección intramuscular en el lactante:', 7, 2015, 1, 4, 0,
  'Deltoides', 'Glúteo mayor', 'Dorsoglúteo', 'Vasto externo', 'Ventroglúteo', '');
INSERT INTO preguntas VALUES (12, 'Escala que valora el riesgo de úlceras por presión:', 8, 2015, 1, 1, 0,
  'Braden', 'Glasgow', 'Barthel', 'Apgar', 'Lawton', '');
INSERT INTO preguntas VALUES (13, 'Cifra de tensión arterial sistólica que define la hipertensión en el adulto (mmHg):', 9, 2015, 1, 5, 0,
  '100', '110', '120', '130', '140', '');
INSERT INTO preguntas VALUES (14, 'La vitamina que se administra al recién nacido para prevenir la enfermedad hemorrágica es la:', 10, 2015, 1, 2, 0,
  'A', 'K', 'D', 'C', 'B12', '');
INSERT INTO preguntas VALUES (5, 'La escala de Apgar valora en el recién nacido, entre otros parámetros:', 1, 2016, 1, 5, 0,
  'La glucemia', 'La talla', 'El peso', 'La temperatura', 'La frecuencia cardiaca', 'La escala de Apgar valora frecuencia cardiaca, esfuerzo respiratorio, tono muscular, irritabilidad refleja y color.');
INSERT INTO preguntas VALUES (6, 'Vía de administración de la insulina rápida en una cetoacidosis diabética:', 2, 2016, 1, 2, 0,
  'Subcutánea', 'Intravenosa', 'Oral', 'Intradérmica', 'Inhalada', '');
INSERT INTO preguntas VALUES (7, 'Vacuna que se administra al nacer:', 3, 2016, 1, 1, 0,
  'Hepatitis B', 'Triple vírica', 'Varicela', 'Gripe', 'Rotavirus', '');
INSERT INTO preguntas VALUES (8, 'Pregunta anulada por el tribunal calificador del examen de este año:', 4, 2016, 1, 0, 0,
  'Opción A', 'Opción B', 'Opción C', 'Opción D', 'Opción E', '');

INSERT INTO preguntas_asignaturas VALUES (1, 1, 1);
INSERT INTO preguntas_asignaturas VALUES (2, 3, 1);
INSERT INTO preguntas_asignaturas VALUES (3, 6, 1);
INSERT INTO preguntas_asignaturas VALUES (4, 4, 2);
INSERT INTO preguntas_asignaturas VALUES (5, 5, 2);
INSERT INTO preguntas_asignaturas VALUES (6, 7, 2);
INSERT INTO preguntas_asignaturas VALUES (7, 8, 2);
