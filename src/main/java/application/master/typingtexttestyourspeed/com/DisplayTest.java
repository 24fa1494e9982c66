/*
 * Supplies one typing-test sentence per instance: the constructor fills a list with ten fixed
 * sentences and shuffles it, and the getter returns whichever sentence landed first, so each new
 * DisplayTest picks a random sentence.
 */
package application.master.typingtexttestyourspeed.com;

import java.util.ArrayList;
import java.util.Collections;

public class DisplayTest {
    ArrayList<String> sentences = new ArrayList<>();

    public DisplayTest() {
        sentences.clear();
        sentences.add("Gecko feet have millions of tiny hairs that stick to surfaces with a special chemical bond and let them climb walls and hang on by just one toe.");
        sentences.add("The term \"astronaut\" comes from Greek words that mean \"star\" and \"sailor.\"");
        sentences.add("The calcium in our bones and the iron in our blood come from ancient explosions of giant stars.");
        sentences.add("The Nile crocodile can hold its breath underwater for up to 2 hours while waiting for prey.");
        sentences.add("Jellyfish, or jellies as scientists call them, are not fish. They have no brain, no heart, and no bones.");
        sentences.add("The Chinese giant salamander can grow to be 6 feet (1.8 m) long, making it the largest salamander in the world.");
        sentences.add("People reportedly prefer blue toothbrushes over red ones.");
        sentences.add("Some people used to believe that kissing a donkey could relieve a toothache.");
        sentences.add("Scientists say that the best time to take a nap is between 1 p.m. and 2:30 p.m. because that's when a dip in body temperature makes us feel sleepy.");
        sentences.add("Because the speed of Earth's rotation changes over time, a day in the age of dinosaurs was just 23 hours long.");

        // Shuffling happens once, here, which is what makes each instance random.
        // getDisplayTestText always reads index 0, so repeated calls on the same instance return
        // the same sentence. Callers wanting a new sentence need a new instance, as
        // MainActivity.onCreate does.
        Collections.shuffle(sentences);

    }

    public String getDisplayTestText(){
        return sentences.get(0);
    }

}
