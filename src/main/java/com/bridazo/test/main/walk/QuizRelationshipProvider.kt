/*
 * Supplies the quiz screen's texts, each taken as the first entry of a suggestion list keyed by
 * "Quiz" and built anew per call.
 */
package com.bridazo.test.main.walk

import com.weldeza.sports.ads.ExpressAdRelationship
import com.weldeza.sports.ads.QuizLauncher
import com.weldeza.sports.ads.RewardRelationship

class QuizRelationshipProvider : QuizLauncher.QuizInfoProvider {

    /**
     * Reading index 0 throws if the suggestion list is empty.
     */
    override fun getTitle(): String = RewardRelationship().suggest("Quiz")[0]

    override fun getSubtitle(): String = RewardRelationship().suggest("Quiz")[0]

    override fun getButtonLabel(): String = ExpressAdRelationship().getSuggestions("Quiz")[0]

    override fun getHint(): String = RewardRelationship().suggest("Quiz")[0]

    override fun getFooter(): String = ExpressAdRelationship().getSuggestions("Quiz")[0]
}
