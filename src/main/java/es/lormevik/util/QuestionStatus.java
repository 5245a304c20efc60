/*
 * Immutable snapshot of four values from a Question, taken at construction, so later changes to
 * the Question do not reach it.
 */
package es.lormevik.util;

import es.lormevik.models.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a question an exam stores for it: number, year, chosen and right answers.
 */
public class QuestionStatus {

    private final int num;
    private final int year;
    private final int chosenAnswer;
    private final int rightAnswer;

    public QuestionStatus(Question question) {
        num = question.getNum();
        year = question.getYear();
        chosenAnswer = question.getChosenAnswer();
        rightAnswer = question.getRightAnswer();
    }

    /**
     * Builds a new ArrayList each call with one snapshot per question, in the input order; an
     * empty input gives an empty list.
     */
    public static List<QuestionStatus> generaListaPreguntaStats(List<Question> questions) {
        List<QuestionStatus> stats = new ArrayList<>();
        for (Question question : questions) {
            stats.add(new QuestionStatus(question));
        }
        return stats;
    }

    public int getNum() {
        return num;
    }

    public int getYear() {
        return year;
    }

    public int getChosenAnswer() {
        return chosenAnswer;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }
}
