/*
 * Carries a question's text and four answers with no constructor or setters, so only a reflective
 * mapper such as Gson in DataSnapshot.getValue fills it; a field missing from the data stays null.
 */
package app.cytetec.model;

/**
 * One question as the database holds it. numWrongAnswer is the position, "1" to "4", of the right
 * answer.
 */
public class QuestionModel {
    private String nameQuestion;
    private String answerFirst;
    private String answerSecond;
    private String answerThird;
    private String answerForuth;
    /**
     * For example "3" marks answerThird as right.
     */
    private String numWrongAnswer;

    public String getNameQuestion() {
        return nameQuestion;
    }

    public String getAnswerFirst() {
        return answerFirst;
    }

    public String getAnswerSecond() {
        return answerSecond;
    }

    public String getAnswerThird() {
        return answerThird;
    }

    public String getAnswerForuth() {
        return answerForuth;
    }

    public String getNumWrongAnswer() {
        return numWrongAnswer;
    }
}
