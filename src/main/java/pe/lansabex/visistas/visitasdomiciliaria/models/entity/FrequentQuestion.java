/*
 * Holds a question with its answer and a list of sub-items.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class FrequentQuestion {


    public String question;
    public String answer;
    public List<FrequentQuestionSubItem> subItems;

    public FrequentQuestion(){
        question = "";
        answer = "";
        subItems = new ArrayList<>();
    }

    /**
     * Leaves answer null and stores the given list itself, so later changes to that list also show
     * up in this object.
     */
    public FrequentQuestion(String q,List<FrequentQuestionSubItem> sub) {
        question = q;
        subItems = sub;
    }
}
