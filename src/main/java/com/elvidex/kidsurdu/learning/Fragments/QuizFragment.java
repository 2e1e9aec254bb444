/*
 * Runs one letter quiz screen: it shows a letter, plays its sound, and asks the child to tap which
 * of three pictures belongs to it. The host QuizActivity owns the shared state: the current letter
 * index and the arrays of letter images, letter sounds and object pictures. Each screen reads that
 * index when its view is built. Next raises the index and pushes a fresh QuizFragment onto the
 * back stack, while Previous lowers it and pops back, so the earlier instance rebuilds its view
 * for the lowered index. Audio is split between two MediaPlayer fields, one for letter, prompt and
 * feedback sounds and one for the click sound, and each player is released before it is replaced.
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
import android.util.Log;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Activities.QuizActivity;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Helpers.HelperClass;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizFragment extends Fragment implements View.OnClickListener {
    ImageView iv_cap_letter, iv_small_letter, iv_carton_object, iv_obj1, iv_obj2, iv_obj3, iv_star1, iv_star2, iv_star3, iv_home;
    LinearLayout ll_right_answer_stars;
    Animation right_answer_anim, right_answer_anim_object;
    Button btn_next, btn_previous;
    /**
     * Host activity, set by the cast in onAttach. The letter index and every resource array are
     * read through it, so this fragment only works inside a QuizActivity.
     */
    QuizActivity mContext;
    /**
     * View id of the image view showing the correct object, not a list position. onClick compares
     * it against the tapped view's id.
     */
    int right_answer;
    /**
     * The click sound has its own player, so it and the letter or feedback sounds can be released
     * independently. Each field is null whenever it holds no player.
     */
    MediaPlayer wrongOrRightPlayer, buttonClickedPlayer;
    /**
     * Parallel lists: position i holds the id and the view of the same object slot. setUpLetters
     * removes the same position from both, so they stay aligned.
     */
    List<Integer> objects_ids = new ArrayList<>();
    List<ImageView> ivs_ids = new ArrayList<>();
    AdManager adManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quiz, container, false);
        // Releases any sound this instance still holds, which matters when the same instance
        // rebuilds its view after Previous pops back to it.
        clearMediaPlayerObj();
        adManager = AdManager.getInstance(getActivity());
        // Find Cartoon image view object
        iv_carton_object = v.findViewById(R.id.iv_object);
        iv_cap_letter = v.findViewById(R.id.iv_cap_letter);
        iv_small_letter = v.findViewById(R.id.iv_small_letter);
        iv_home = v.findViewById(R.id.iv_home);
        btn_next = v.findViewById(R.id.next);
        btn_previous = v.findViewById(R.id.previous);
        // right answer stars animation objects
        ll_right_answer_stars = v.findViewById(R.id.ll_right_answer_stars);
        iv_star1 = v.findViewById(R.id.iv_star1);
        iv_star2 = v.findViewById(R.id.iv_star2);
        iv_star3 = v.findViewById(R.id.iv_star3);

        // Find All Objects image Views that have to display
        iv_obj1 = v.findViewById(R.id.iv_obj1);
        iv_obj2 = v.findViewById(R.id.iv_obj2);
        iv_obj3 = v.findViewById(R.id.iv_obj3);

        // Set on click listeners to clickable image views
        iv_obj1.setOnClickListener(this);
        iv_obj2.setOnClickListener(this);
        iv_obj3.setOnClickListener(this);

        // Initialize objects ids and image views ids to get random object at run time from those
        objects_ids.clear();
        objects_ids.add(R.id.iv_obj1);
        objects_ids.add(R.id.iv_obj2);
        objects_ids.add(R.id.iv_obj3);

        ivs_ids.clear();
        ivs_ids.add(iv_obj1);
        ivs_ids.add(iv_obj2);
        ivs_ids.add(iv_obj3);


        // Set up letters and object
        setUpLetters();

        // Plays the click and hides the navigation and Home buttons, then opens Menu and finishes
        // the quiz activity. If an interstitial is loaded it is shown first, and both of its
        // callbacks lead to the same navigation, so a failed ad still leaves the screen.
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    hideNextBackButtons();
                    if (adManager.isInterstitialLoaded()) {
                        adManager.showInterstitialAd(getActivity(), new AdListener() {
                            @Override
                            public void onAdDismissed() {
                                Log.d("yess", "onAdDismissed called");
                                startActivity(new Intent(mContext, Menu.class));
                                mContext.finish();
                            }

                            @Override
                            public void onAdFailedToShow() {
                                Log.d("yess", "onAdFailedToShow called");
                                startActivity(new Intent(mContext, Menu.class));
                                mContext.finish();
                            }
                        });
                    } else {
                        startActivity(new Intent(mContext, Menu.class));
                        mContext.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Set on click listener on Letter image view
        iv_cap_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    clearMediaPlayerObj();
                    // Replays the current letter sound. The call just above released whatever
                    // letter, prompt or feedback sound was playing, so this replaces it instead of
                    // overlapping it.
                    wrongOrRightPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index_letter]);
                    wrongOrRightPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // Set on click listener on Letter image view
        iv_small_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    clearMediaPlayerObj();
                    wrongOrRightPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index_letter]);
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
                    stopPlayer();
                    startPlayer();
                    hideNextBackButtons();
                    // The shared index is raised before the new fragment is created, so its
                    // onCreateView builds the next letter. Next is only shown below index 37, so
                    // through this button the index stays within 0..37.
                    mContext.updated_index_letter++;
                    QuizFragment quizFragment = new QuizFragment();
                    FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The first pair animates this forward move; the second pair animates the
                    // reverse move when Previous pops the back stack.
                    fragmentTransaction.setCustomAnimations(R.anim.enter_right_to_left, R.anim.exit_right_to_left, R.anim.enter_left_to_right, R.anim.exit_left_to_right);
                    // Keeping this transaction on the back stack is what lets Previous pop back to
                    // the current instance.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragments_layout_quiz, quizFragment);
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    hideNextBackButtons();
                    // The guard keeps the index from going below 0. The pop then restores the
                    // earlier fragment, whose onCreateView rereads the lowered index; for example,
                    // at index 3 Previous lowers it to 2, and the restored screen shows letter 2
                    // with freshly randomised pictures.
                    if (mContext.updated_index_letter != 0) {
                        mContext.updated_index_letter--;
                    }
                    mContext.getSupportFragmentManager().popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // After a short delay play the letter sound, then the object selection prompt
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A sound tapped in the first second is released before this one takes
                        // the field, and a screen that has been left since stays silent.
                        clearMediaPlayerObj();
                        if (isResumed()) {
                            wrongOrRightPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index_letter]);
                            wrongOrRightPlayer.start();
                            wrongOrRightPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    clearMediaPlayerObj();
                                    // The prompt player gets no completion listener of its own; it
                                    // stays in the field until the next clearMediaPlayerObj call
                                    // releases it.
                                    wrongOrRightPlayer = MediaPlayer.create(mContext, R.raw.sel_object_for_letter);
                                    wrongOrRightPlayer.start();
                                    wrongOrRightPlayer.setOnCompletionListener(null);
                                }
                            });
                        }

                        // Home appears after the delay even when the screen is no longer resumed.
                        iv_home.setVisibility(View.VISIBLE);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

            // Setting up animation for background image for cartoon
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                iv_carton_object.setBackgroundResource(R.drawable.nono_sound_animation);
            } else {
                // Large and extra-large screens use the first drawable and smaller ones use the
                // mobile one. This only sets the background; wrongAnswerCartoonAnim is what starts
                // a frame animation.
                iv_carton_object.setBackgroundResource(R.drawable.no_sound_animation_mob);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Return view to display all the views
        return v;
    }

    @Override
    public void onAttach(Context context) {
        try {
            mContext = (QuizActivity) context;
            super.onAttach(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on the three object images only; the letters, Home and navigation buttons have
     * their own listeners. Both branches first release the previous feedback sound, so rightAnswer
     * and wrongAnswer can put a fresh player in the field.
     */
    @Override
    public void onClick(final View view) {
        try {
            stopPlayer();
            startPlayer();
            clearMediaPlayerObj();
            if (view.getId() == right_answer) {
                right_answer_anim_object = AnimationUtils.loadAnimation(mContext, R.anim.right_answer_animation);
                mContext.findViewById(view.getId()).startAnimation(right_answer_anim_object);
                right_answer_anim_object.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removes the pulse from the correct image once it has played, returning
                        // the image to its normal state.
                        mContext.findViewById(view.getId()).clearAnimation();
                        right_answer_anim_object = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rightAnswerAnim();
                rightAnswer();
                // Navigation only appears after a correct answer, so a wrong pick keeps the child
                // on this letter.
                displayBackNextButtons();
            } else {
                // A wrong pick animates only the tapped image, then plays the oh-no sound with the
                // no-sound cartoon.
                mContext.findViewById(view.getId()).startAnimation(HelperClass.initializeObjectAnim());
                wrongAnswer();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setUpLetters() {
        // Both letter views show the same image, taken at the shared index.
        try {
            // Show the current letter in both letter image views
            iv_cap_letter.setImageResource(mContext.alif_bay_characters[mContext.updated_index_letter]);
            iv_small_letter.setImageResource(mContext.alif_bay_characters[mContext.updated_index_letter]);

            // initializing and generate random number of list size
            int random = new Random().nextInt(3);
            right_answer = objects_ids.get(random);
            objects_ids.remove(random);
            ivs_ids.get(random).setImageResource(mContext.objects[mContext.updated_index_letter]);
            ivs_ids.remove(random);

            // generate two random numbers and remove correct letter position number in generation so that it do not conflict
            List<Integer> numbers_list = new ArrayList<>();
            numbers_list.add(mContext.updated_index_letter);
            int num1 = generateRandomNumber(numbers_list);
            numbers_list.add(num1);
            int num2 = generateRandomNumber(numbers_list);
            //Displaying image objects to image views
            ivs_ids.get(0).setImageResource(mContext.objects[num1]);
            ivs_ids.get(1).setImageResource(mContext.objects[num2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // generateRandomNumber method generates an object number that is not already in the given list
    public int generateRandomNumber(List<Integer> randomNumList) {
        // Draws from 0..37 until a value outside the list comes up, so the objects array read with
        // the result must have at least 38 entries. The loop ends only while the list leaves some
        // value free, which holds for the at most two entries setUpLetters passes.
        int number;
        do {
            number = new Random().nextInt(38);
            System.out.println("Random:" + randomNumList.toString() + ": number: " + number);
        }
        while (randomNumList.contains(number));
        return number;
    }

    /**
     * Shows Previous and Next 800 ms after a correct answer, each bobbing sideways until
     * hideNextBackButtons clears it. Next stays hidden at index 37, the highest value
     * generateRandomNumber draws, while Previous is shown even at index 0.
     */
    public void displayBackNextButtons() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mContext.updated_index_letter != 37) {
                            btn_next.setVisibility(View.VISIBLE);
                            btn_next.startAnimation(initializeNextButtonAnim(400));
                        }
                        btn_previous.setVisibility(View.VISIBLE);
                        btn_previous.startAnimation(initializeBackButtonAnim(400));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the button from 20 pixels left back to its place over animDuration ms, then reverses,
     * repeating without end. The constructor's values are absolute pixels, not density-scaled
     * units.
     */
    public Animation initializeNextButtonAnim(int animDuration) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(-20, 0, 0, 0);
            animation.setDuration(animDuration);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            return animation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * Mirror of the next-button bob, starting 20 pixels to the right.
     */
    public Animation initializeBackButtonAnim(int animDuration) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(20, 0, 0, 0);
            animation.setDuration(animDuration);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            return animation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * Clears the endless repeat before hiding the views. Because onStop calls this too, a screen
     * that comes back keeps Previous and Next hidden until another correct answer; Home is shown
     * again only by the delayed task in onCreateView.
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
            // Asks the runtime for a collection after teardown; the runtime treats this only as a
            // hint.
            super.onDestroy();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Overwrites the feedback player field without releasing it, so the caller must release the
     * old player first, as onClick does.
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
     * Stops the player only if it is playing, then reset and release free it. Nulling the field
     * makes later calls skip the block until a new player is assigned.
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
            // Silences letter, prompt and feedback sounds when the screen leaves view, and hides
            // navigation so a stale Next or Previous can't be tapped on return.
            clearMediaPlayerObj();
            hideNextBackButtons();
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before each new click sound and from that sound's own completion listener, so each
     * click player is freed either when it finishes or when the next tap replaces it.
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
            // MediaPlayer.create returns an already prepared player, which is why start can follow
            // directly.
            buttonClickedPlayer = MediaPlayer.create(mContext, R.raw.button_click);
            buttonClickedPlayer.start();
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        stopPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * One Animation instance drives all three stars, so they play in step, and its single end
     * callback hides the whole row and drops the reference.
     */
    public void rightAnswerAnim() {
        try {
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

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    public void wrongAnswerCartoonAnim() {
        try {
            // Resets the background before choosing the wrong-answer frame set by the same
            // large-screen test used in onCreateView.
            iv_carton_object.setBackgroundResource(0);
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                iv_carton_object.setBackgroundResource(R.drawable.nono_sound_animation);
            } else {
                iv_carton_object.setBackgroundResource(R.drawable.no_sound_animation_mob);
            }
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_carton_object.getBackground();
            // Stopping before starting makes a tap during a running cycle restart it from the
            // first frame, since start alone would not restart an animation that is already
            // running.
            frameAnimation.stop();
            frameAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void rightAnswerCartoonAnim() {
        try {
            // Same screen-size split as the wrong-answer cartoon, using the right-answer frame
            // sets, and restarted the same way below.
            iv_carton_object.setBackgroundResource(0);
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                iv_carton_object.setBackgroundResource(R.drawable.right_answer_animation);
            } else {
                iv_carton_object.setBackgroundResource(R.drawable.right_answer_animation_mob);
            }
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_carton_object.getBackground();
            frameAnimation.stop();
            frameAnimation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
