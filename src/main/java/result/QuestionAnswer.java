package result;

import java.io.Serializable;

import survey.SurveyAnswer;
import survey.SurveyQuestion;

/**
 * One answered question of a survey: the question and the answer picked.
 */
public class QuestionAnswer implements Serializable {
    private final SurveyQuestion question;
    private final SurveyAnswer answer;

    public QuestionAnswer(SurveyQuestion question, SurveyAnswer answer) {
        this.question = question;
        this.answer = answer;
    }

    public SurveyQuestion getQuestion() {
        return question;
    }

    public SurveyAnswer getAnswer() {
        return answer;
    }
}
