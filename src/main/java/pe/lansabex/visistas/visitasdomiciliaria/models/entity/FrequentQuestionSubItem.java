/*
 * Holds one question and answer pair. The no-argument constructor sets both to empty strings, and
 * the other constructor takes them as given.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class FrequentQuestionSubItem {
    public String question;
    public String answer;

    public FrequentQuestionSubItem() {
        question = "";
        answer = "";
    }

    public FrequentQuestionSubItem(String q,String a) {
        question = q;
        answer = a;
    }
}
