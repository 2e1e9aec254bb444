/*
 * Runs one matching round of a letter quiz: a picture of an object is shown with three letter
 * images, and the child taps the letter that belongs to it. The host QuizActivity holds the shared
 * state: the current index and the arrays of object pictures, object sounds and letters, all read
 * at that index. onAttach must store the host before onCreateView runs. onCreateView fills the
 * slot lists, and setUpLetters then picks the correct slot and the decoys. A tap runs onClick,
 * which plays feedback sounds and animations. Next pushes a fresh copy of this fragment for the
 * following index, and Previous pops back to the earlier one.
 */
package com.elvidex.kidsurdu.learning.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Activities.QuizActivity;
import com.elvidex.kidsurdu.learning.Helpers.HelperClass;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ObjectsToLettersFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, set in onAttach; every sound, picture and index lookup goes through it.
     */
    QuizActivity mContext;
    ImageView iv_obj1, iv_obj2, iv_obj3, iv_object, iv_home;
    ImageView iv_boy;
    ImageView iv_star1, iv_star2, iv_star3;
    LinearLayout ll_right_answer_stars;
    Animation right_answer_anim, right_answer_anim_object;
    Button btn_next, btn_previous;
    /**
     * Voice player for the object sound, the instruction and the right or wrong cue;
     * clearMediaPlayerObj releases it before it is replaced.
     */
    MediaPlayer wrongOrRightPlayer;
    /**
     * Click-sound player, kept apart from the voice player so a click never cuts off the spoken
     * cue.
     */
    MediaPlayer buttonClickedPlayer;

    /**
     * View id of the slot holding the correct letter, compared against the tapped view's id in
     * onClick.
     */
    int right_answer;
    /**
     * Slot view ids and their ImageViews, kept in matching order so one random index picks the
     * same slot in both lists.
     */
    List<Integer> objects_ids = new ArrayList<>();
    List<ImageView> ivs_ids = new ArrayList<>();

    public ObjectsToLettersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_objects_to_letters, container, false);
        // Releases any voice player this instance still holds, so a view rebuilt from the back
        // stack starts with no player.
        clearMediaPlayerObj();
        iv_boy = view.findViewById(R.id.iv_boy);
        iv_object = view.findViewById(R.id.iv_object);
        iv_home = view.findViewById(R.id.iv_home);
        btn_next = view.findViewById(R.id.next);
        btn_previous = view.findViewById(R.id.previous);
        ll_right_answer_stars = view.findViewById(R.id.ll_right_answer_stars);
        iv_star1 = view.findViewById(R.id.iv_star1);
        iv_star2 = view.findViewById(R.id.iv_star2);
        iv_star3 = view.findViewById(R.id.iv_star3);
        iv_obj1 = view.findViewById(R.id.iv_obj1);
        iv_obj2 = view.findViewById(R.id.iv_obj2);
        iv_obj3 = view.findViewById(R.id.iv_obj3);

        iv_obj1.setOnClickListener(this);
        iv_obj2.setOnClickListener(this);
        iv_obj3.setOnClickListener(this);

        // Both lists are cleared before refilling because setUpLetters removes entries from them.
        // When a popped fragment's view is rebuilt, onCreateView runs again on the same instance,
        // and leftover entries would shift the slots.
        objects_ids.clear();
        objects_ids.add(R.id.iv_obj1);
        objects_ids.add(R.id.iv_obj2);
        objects_ids.add(R.id.iv_obj3);
        ivs_ids.clear();
        ivs_ids.add(iv_obj1);
        ivs_ids.add(iv_obj2);
        ivs_ids.add(iv_obj3);

        // Must follow the list setup above, since it draws a random index into both lists.
        setUpLetters();

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the click, opens Menu and finishes the quiz activity, so this screen's
                // back stack goes with it.
                try {
                    stopPlayer();
                    startPlayer();
                    Intent returnIntent = new Intent(mContext, Menu.class);
                    startActivity(returnIntent);
                    mContext.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the picture replays the object's sound for the current index, releasing
                // any voice still playing first.
                try {
                    stopPlayer();
                    startPlayer();
                    clearMediaPlayerObj();
                    wrongOrRightPlayer = MediaPlayer.create(mContext, mContext.objects_sounds[mContext.updated_index_letter]);
                    wrongOrRightPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Hides the buttons and the home icon, advances the shared index, then
                    // replaces this fragment with a new instance that reads the new index.
                    // addToBackStack keeps this one so Previous can pop back to it.
                    stopPlayer();
                    startPlayer();
                    hideNextBackButtons();
                    mContext.updated_index_letter++;

                    ObjectsToLettersFragment objectsToLettersFragment = new ObjectsToLettersFragment();
                    FragmentTransaction fragmentTransaction = mContext.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_right_to_left, R.anim.exit_right_to_left, R.anim.enter_left_to_right, R.anim.exit_left_to_right);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragments_layout_quiz, objectsToLettersFragment);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    stopPlayer();
                    startPlayer();
                    hideNextBackButtons();
                    // The index is lowered only when it is above zero, so it cannot go negative.
                    // The popped fragment rebuilds its view from this lowered index and draws a
                    // new random layout.
                    if (mContext.updated_index_letter != 0) {
                        mContext.updated_index_letter--;
                    }
                    mContext.getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // One second after the view is built, the object's sound plays, and its completion starts
        // the instruction clip. The second player's listener is cleared, so the chain stops after
        // two clips.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A sound tapped in the first second is released before this one takes the
                // field, and a screen that has been left since stays silent.
                clearMediaPlayerObj();
                if (isResumed()) {
                    wrongOrRightPlayer = MediaPlayer.create(mContext, mContext.objects_sounds[mContext.updated_index_letter]);
                    wrongOrRightPlayer.start();
                    wrongOrRightPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // The finished player is released before the field is pointed at the
                            // instruction clip.
                            clearMediaPlayerObj();
                            wrongOrRightPlayer = MediaPlayer.create(mContext, R.raw.sel_letter_for_object);
                            wrongOrRightPlayer.start();
                            wrongOrRightPlayer.setOnCompletionListener(null);
                        }
                    });
                }
                iv_home.setVisibility(View.VISIBLE);
            }
        }, 1000);

        // The size bits of screenLayout choose the large-screen frames when they are at least
        // SCREENLAYOUT_SIZE_LARGE, and the phone frames otherwise.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            iv_boy.setBackgroundResource(R.drawable.nono_sound_animation);
        } else {
            iv_boy.setBackgroundResource(R.drawable.no_sound_animation_mob);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        // The cast ties this fragment to QuizActivity; any other host throws ClassCastException
        // here.
        mContext = (QuizActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(final View v) {
        // Every tap restarts the click sound and releases the voice player, so the new cue
        // replaces one that is still playing.
        stopPlayer();
        startPlayer();
        clearMediaPlayerObj();
        // Right answer: the tapped letter runs right_answer_animation and clears it when finished,
        // stars burst, the right cartoon and sound play, and Next/Previous appear after a delay.
        // Wrong: the letter plays HelperClass's object animation and the wrong cue. No buttons
        // appear, so the child can try again.
        if (v.getId() == right_answer) {
            right_answer_anim_object = AnimationUtils.loadAnimation(mContext, R.anim.right_answer_animation);
            mContext.findViewById(v.getId()).startAnimation(right_answer_anim_object);
            right_answer_anim_object.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mContext.findViewById(v.getId()).clearAnimation();
                    right_answer_anim_object = null;
                }
            });

            rightAnswerAnim();
            rightAnswer();
            displayBackNextButtons();
        } else {
            mContext.findViewById(v.getId()).startAnimation(HelperClass.initializeObjectAnim());
            wrongAnswer();
        }
    }

    private void setUpLetters() {
        // Example: if random is 1, right_answer becomes R.id.iv_obj2 and iv_obj2 gets the current
        // letter. Both lists shrink to obj1 and obj3, which receive the two decoys. Removing by
        // int index calls remove(int), not remove(Object).
        iv_object.setImageResource(mContext.objects[mContext.updated_index_letter]);
        Random rn = new Random();
        int random = rn.nextInt(3);
        right_answer = objects_ids.get(random);
        objects_ids.remove(random);
        ivs_ids.get(random).setImageResource(mContext.alif_bay_characters[mContext.updated_index_letter]);
        ivs_ids.remove(random);

        // The list starts with the current index and then adds num1, so num2 differs from both and
        // the three letters on screen are distinct.
        List<Integer> numbers_list =  new ArrayList<>();
        numbers_list.add(mContext.updated_index_letter);
        int num1 = generateRandomNumber(numbers_list);
        numbers_list.add(num1);
        int num2 = generateRandomNumber(numbers_list);
        ivs_ids.get(0).setImageResource(mContext.alif_bay_characters[num1]);
        ivs_ids.get(1).setImageResource(mContext.alif_bay_characters[num2]);
    }

    /**
     * Retries until it draws a value not in the list; nextInt(38) gives 0 to 37. The loop ends
     * only while the list leaves some value in that range free, and here it holds at most two
     * entries.
     */
    public int generateRandomNumber(List<Integer> randomNumList) {
        int rand;
        while (true) {
            Random rn = new Random();
            rand = rn.nextInt(38);
            System.out.println("Random:"+randomNumList.toString() +": number: "+rand);
            if (!randomNumList.contains(rand))
                break;
        }
        return rand;
    }

    /**
     * After 800 ms, shows Previous and also Next unless the index is 37, the top of the range
     * drawn in generateRandomNumber. Each button starts its endless nudge.
     */
    public void displayBackNextButtons() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext.updated_index_letter != 37) {
                        btn_next.setVisibility(View.VISIBLE);
                        btn_next.startAnimation(initializeNextButtonAnim(400));
                    }
                    btn_previous.setVisibility(View.VISIBLE);
                    btn_previous.startAnimation(initializeBackButtonAnim(400));
                }
            }, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides 20 pixels in from the left to rest over the given milliseconds, then reverses
     * forever, so the button sways in place. The back-button version below mirrors it from the
     * right.
     */
    public Animation initializeNextButtonAnim(int time) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(-20, 0, 0, 0);
            animation.setDuration(time);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    public Animation initializeBackButtonAnim(int time) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(20, 0, 0, 0);
            animation.setDuration(time);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * Stops the endless nudge loops and hides both buttons and the home icon. Next and Previous
     * call it so they cannot be tapped twice during the transition.
     */
    public void hideNextBackButtons() {
        try {
            btn_next.clearAnimation();
            btn_previous.clearAnimation();
            btn_next.setVisibility(View.INVISIBLE);
            btn_previous.setVisibility(View.INVISIBLE);
            iv_home.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Asks the runtime to collect garbage after the fragment is destroyed.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers release the voice player first; this then plays the cartoon and assigns a new player
     * to the field.
     */
    public void wrongAnswer() {
        try {
            wrongAnswerCartoonAnim();

            wrongOrRightPlayer = MediaPlayer.create(mContext, R.raw.oh_no);
            wrongOrRightPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void rightAnswer() {
        try {
            rightAnswerCartoonAnim();

            wrongOrRightPlayer = MediaPlayer.create(mContext, R.raw.right_answer);
            wrongOrRightPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player if playing, then resets, releases and nulls it, so a second call does
     * nothing. An IllegalStateException from a player in a bad state is printed rather than
     * thrown.
     */
    public void clearMediaPlayerObj() {
        try {
            if (wrongOrRightPlayer != null) {
                if (wrongOrRightPlayer.isPlaying()) {
                    wrongOrRightPlayer.stop();
                }
                wrongOrRightPlayer.reset();
                wrongOrRightPlayer.release();
                wrongOrRightPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            // Releases the voice player whenever the screen stops, so an intro chain or cue never
            // keeps sounding after leaving.
            clearMediaPlayerObj();
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same release steps as clearMediaPlayerObj, but for the click player; callers run it before
     * startPlayer so rapid taps don't stack click players.
     */
    public void stopPlayer() {
        try {
            if (buttonClickedPlayer != null) {
                if (buttonClickedPlayer.isPlaying()) {
                    buttonClickedPlayer.stop();
                }
                buttonClickedPlayer.reset();
                buttonClickedPlayer.release();
                buttonClickedPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void startPlayer() {
        try {
            // The completion listener frees the click player as soon as the sound ends.
            buttonClickedPlayer = MediaPlayer.create(mContext, R.raw.button_click);
            buttonClickedPlayer.start();
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayer();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void rightAnswerAnim() {
        try {
            // One Animation object drives all three stars, so one end callback hides them all and
            // drops the reference.
            right_answer_anim = AnimationUtils.loadAnimation(mContext, R.anim.balloon_blast_anim);
            ll_right_answer_stars.setVisibility(View.VISIBLE);
            // The end of an earlier cheer on this screen left the stars gone.
            iv_star1.setVisibility(View.VISIBLE);
            iv_star2.setVisibility(View.VISIBLE);
            iv_star3.setVisibility(View.VISIBLE);
            iv_star1.startAnimation(right_answer_anim);
            iv_star2.startAnimation(right_answer_anim);
            iv_star3.startAnimation(right_answer_anim);
            right_answer_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    try {
                        ll_right_answer_stars.setVisibility(View.GONE);
                        iv_star3.setVisibility(View.GONE);
                        iv_star2.setVisibility(View.GONE);
                        iv_star1.setVisibility(View.GONE);
                        iv_star1.clearAnimation();
                        iv_star2.clearAnimation();
                        iv_star3.clearAnimation();
                        right_answer_anim = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void wrongAnswerCartoonAnim() {
        try {
            // Clearing the background first, and calling stop before start, makes the cartoon
            // replay from its first frame on every answer. Start alone does nothing on an
            // AnimationDrawable that is already running.
            iv_boy.setBackgroundResource(0);
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                iv_boy.setBackgroundResource(R.drawable.nono_sound_animation);
            } else {
                iv_boy.setBackgroundResource(R.drawable.no_sound_animation_mob);
            }
            AnimationDrawable anim = (AnimationDrawable) iv_boy.getBackground();
            anim.stop();
            anim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as the wrong-answer cartoon, but with the right-answer frames for the screen
     * size.
     */
    public void rightAnswerCartoonAnim() {
        try {
            iv_boy.setBackgroundResource(0);
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                iv_boy.setBackgroundResource(R.drawable.right_answer_animation);
            } else {
                iv_boy.setBackgroundResource(R.drawable.right_answer_animation_mob);
            }
            AnimationDrawable anim = (AnimationDrawable) iv_boy.getBackground();
            anim.stop();
            anim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
