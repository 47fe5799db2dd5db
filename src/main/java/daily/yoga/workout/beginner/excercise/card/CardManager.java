/*
 * Holds three cards chosen at construction: a share card when
 * AppUtils.isInstalledForAtLeastDays(3) returns true, otherwise a rate card, and in both cases a
 * weight card and a spacer after it. show inflates every card against the container and then
 * appends the views in list order. bindCards then lets each card wire its own view, so it must
 * come after show, because getCardView returns null until a card has been inflated.
 */
package daily.yoga.workout.beginner.excercise.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daily.yoga.workout.beginner.o.AppUtils;

import java.util.ArrayList;

public class CardManager {
   private final ArrayList<ExerciseCard> cards;
   private final ViewGroup container;

    public CardManager(ViewGroup container) {
        this.container = container;
        cards = new ArrayList<>();
        populateCards();
    }

    private void addViews(ViewGroup container){
        for (ExerciseCard card : cards){
            View view = card.getCardView();
            // A card whose createView returned null is left out of the container instead of
            // failing in addView.
            if (view != null){
                container.addView(view);
            }
        }
    }

    /**
     * Cards inflate against the container only to get layout parameters and do not attach
     * themselves; addViews attaches them afterwards.
     */
    private void inflateCards(Context context, ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ExerciseCard card : cards){
            card.inflateCard(inflater, parent);
        }
    }

    private void populateCards(){
        if (AppUtils.isInstalledForAtLeastDays(3)){
            addProCards();
        } else {
            addDefaultCards();
        }
    }

    private void addDefaultCards(){
        RateCard rateCard = new RateCard();
        WeightCard weightCard = new WeightCard();
        SpacerCard spacerCard = new SpacerCard();
        cards.add(rateCard);
        cards.add(weightCard);
        cards.add(spacerCard);
    }

    private void addProCards(){
        ShareCard shareCard = new ShareCard();
        WeightCard weightCard = new WeightCard();
        SpacerCard spacerCard = new SpacerCard();
        cards.add(shareCard);
        cards.add(weightCard);
        cards.add(spacerCard);
    }

    public void show(Context context){
        inflateCards(context, container);
        addViews(container);
    }

    public void bindCards(){
        for (ExerciseCard card : cards){
            card.bindView(card.getCardView());
        }
    }

}
