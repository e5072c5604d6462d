/*
 * Builds a Survey and its questions from a JsonObject. The survey's id, label and first question
 * id are copied only when present, and "question" may be an array or one object. parseQuestion
 * builds each question, reading its id and label directly and mapping each answer through the Gson
 * context as Answer.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.survey.Answer;
import com.v3d.equalcore.internal.configuration.server.model.survey.Question;
import com.v3d.equalcore.internal.configuration.server.model.survey.Survey;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SurveyDeserializer implements JsonDeserializer<Survey> {
    private Question parseQuestion(JsonObject jsonObject, JsonDeserializationContext context) {
        Question question = new Question();
        // id and label are required here: a missing key makes get return null and the getAs call
        // throw, unlike the optional survey-level fields.
        question.setId(jsonObject.get("id").getAsInt());
        question.setLabel(jsonObject.get("label").getAsString());
        ArrayList answers = new ArrayList();
        if (jsonObject.has("answer")) {
            JsonElement element = jsonObject.get("answer");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    answers.add(context.deserialize(jsonArray.get(i), Answer.class));
                }
            } else if (element instanceof JsonObject) {
                answers.add(context.deserialize((JsonObject) element, Answer.class));
            }
            // setAnswer is called only when "answer" exists, so a question without it keeps
            // Question's own default; an "answer" of another kind sets an empty list.
            question.setAnswer(answers);
        }
        return question;
    }

    @Override
    public Survey deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Survey survey = new Survey();
        JsonObject jsonObject = (JsonObject) json;
        if (jsonObject.has("id")) {
            survey.setId(jsonObject.get("id").getAsInt());
        }
        if (jsonObject.has("label")) {
            survey.setLabel(jsonObject.get("label").getAsString());
        }
        if (jsonObject.has("firstquestionid")) {
            survey.setFirstquestionid(jsonObject.get("firstquestionid").getAsInt());
        }
        ArrayList questions = new ArrayList();
        if (jsonObject.has("question")) {
            JsonElement element = jsonObject.get("question");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Array entries are cast to JsonObject before parsing, so each must be an
                    // object.
                    questions.add(parseQuestion((JsonObject) jsonArray.get(i), context));
                }
            } else if (element instanceof JsonObject) {
                questions.add(parseQuestion((JsonObject) element, context));
            }
        }
        // The question list is always set, empty when "question" is missing or of another kind.
        survey.setQuestion(questions);
        return survey;
    }
}
