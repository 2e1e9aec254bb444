/*
 * Runs one letter lesson inside the LearnABC activity. A question-mark balloon rises, and a tap
 * pops it to reveal the letter and its object picture, plays a chain of sounds naming them, and
 * later shows the next and previous buttons. Every instance reads the letter position from the
 * activity's shared updated_index and from the activity's parallel image and sound arrays, so that
 * index must stay in step with the back stack that next pushes and previous pops. Delayed steps
 * run through Handler posts, and three MediaPlayer fields (lesson chain, say-again, button click)
 * are released before reuse and again in onDestroy. Leaving for the menu may first show an
 * interstitial ad through AdManager.
 */
package com.elvidex.kidsurdu.learning.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Activities.LearnABC;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Helpers.Constants;
import com.elvidex.kidsurdu.learning.Helpers.HelperClass;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

import java.util.Random;

public class LearnAbcFragment extends Fragment {

    /**
     * iv_letter shows the question-mark balloon until the first tap and the letter after it;
     * iv_object and iv_home are set visible only later, on reveal and after the rise respectively.
     */
    ImageView iv_object, iv_letter, iv_home;
    Button btn_next, btn_previous;
    Animation balloon_blast, objects_anim;
    /**
     * Host activity, cast in onAttach; it holds updated_index and every array indexed by it.
     */
    LearnABC mContext;
    /**
     * False while the letter is still hidden. The first tap reveals it and sets this, later taps
     * only repeat the letter sound, and onStart uses it to decide whether the buttons belong on
     * screen.
     */
    boolean isClicked = false;
    AdManager adManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_abc, container, false);
        // Reset here because a fragment popped back from the stack keeps its instance but rebuilds
        // its view, so it starts again with the hidden letter.
        isClicked = false;
        adManager = AdManager.getInstance(getActivity());
        btn_next = view.findViewById(R.id.next);
        btn_previous = view.findViewById(R.id.previous);
        iv_letter = view.findViewById(R.id.iv_letter);
        iv_object = view.findViewById(R.id.iv_object);
        iv_home = view.findViewById(R.id.iv_home);
        // mContext is already set because onAttach runs before onCreateView.
        balloon_blast = AnimationUtils.loadAnimation(mContext, R.anim.balloon_blast_anim);
        objects_anim = AnimationUtils.loadAnimation(mContext, R.anim.app_name_letters_anim);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Releasing the previous click player first keeps rapid taps from leaving
                    // several click players alive; startPlayer then plays a fresh click.
                    stopPlayer();
                    startPlayer();
                    // Invisible buttons take no clicks, so the index can't be advanced twice while
                    // the transaction runs.
                    hideNextBackButtons();
                    // Incremented before the new fragment is built because that fragment reads the
                    // shared index for its letter, picture and sounds; from index 4 the new page
                    // shows entry 5.
                    mContext.updated_index++;
                    Fragment fragment=new LearnAbcFragment();
                    FragmentTransaction transaction=mContext.getSupportFragmentManager().beginTransaction();
                    // The first pair animates this forward move; the second pair plays when
                    // popBackStack reverses it, sliding the other way.
                    transaction.setCustomAnimations(
                            R.anim.enter_right_to_left, R.anim.exit_right_to_left,
                            R.anim.enter_left_to_right, R.anim.exit_left_to_right);
                    // Keeping this page on the back stack lets previous return to it with
                    // popBackStack instead of building a new fragment.
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.fragments_layout, fragment);
                    transaction.commit();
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
                    // Index and stack move together: each next added one to both, so at index 3 a
                    // pop returns to the page for 2. At index 0 there is no earlier page and the
                    // lesson is left for the menu.
                    if (mContext.updated_index != 0) {
                        mContext.updated_index--;
                        mContext.getSupportFragmentManager().popBackStack();
                    }
                    else{
                        // Both ad callbacks and the no-ad branch start Menu and finish LearnABC,
                        // so the menu is reached whether or not an ad shows.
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
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    hideNextBackButtons();
                    // Same exit as previous at the first letter, but reachable from any index.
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
        iv_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stopPlayer();
                    startPlayer();
                    // Any value other than 1 plays the object's name.
                    sayAlphabetAndObject(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        iv_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicked == false) {
                    try {
                        isClicked = true;
                        // Stops the rising or bobbing animation so the blast animation takes its
                        // place.
                        iv_letter.clearAnimation();
                        balloonBlast(iv_letter, R.drawable.star_dots);
                        // Starts the chain at track 0 after ALPHABET_TIME_SINGLE ms; the pop sound
                        // plays meanwhile.
                        playLessonSounds(Constants.ALPHABET_TIME_SINGLE, 0);
                        // 500 ms after the pop the blast dots give way to the real letter and its
                        // object picture; the buttons appear 3500 ms after that, 4000 ms after the
                        // tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_letter.clearAnimation();
                                iv_letter.setImageResource(mContext.alif_bay_characters[mContext.updated_index]);
                                iv_letter.startAnimation(initializeLetterAnim(3000));
                                iv_object.setImageResource(mContext.objects[mContext.updated_index]);
                                iv_object.setVisibility(View.VISIBLE);
                                iv_object.startAnimation(initializeObjectAnim(2000));
                                displayBackNextButtons();
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        stopPlayer();
                        startPlayer();
                        sayAlphabetAndObject(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Random random = new Random();
        // nextInt(5) yields 0 to 4, so qm_images needs at least five entries.
        int qm_random_index = random.nextInt(5);
        iv_letter.setImageResource(mContext.qm_images[qm_random_index]);
        // The 5000 ms rise matches the delay below, so the rise ends just as the runnable shows
        // the home icon and swaps in the bobbing letter animation.
        iv_letter.startAnimation(initializeBalloonAnim(5000));
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_home.setVisibility(View.VISIBLE);
                    iv_letter.clearAnimation();
                    iv_letter.startAnimation(initializeLetterAnim(2000));
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        try {
            // All views and sounds read updated_index and the arrays through this field, so the
            // fragment must be hosted by LearnABC.
            mContext = (LearnABC) context;
            super.onAttach(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single translation lifts the view from HelperClass.height pixels below its place up to
     * its place. The set holds the duration and the inner translation holds the infinite reverse
     * repeat.
     */
    public AnimationSet initializeBalloonAnim(int animation_time) {
        AnimationSet animation_set = null;
        try {
            animation_set = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, HelperClass.height,
                    Animation.ABSOLUTE, 0f
            );
            animation_set.addAnimation(translateAnimation);
            animation_set.setDuration(animation_time);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setRepeatCount(Animation.INFINITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation_set;
    }

    /**
     * Bob animation: the view moves 50 pixels down over animation_time ms and back, with the
     * repeat set on the inner translation.
     */
    public AnimationSet initializeLetterAnim(int animation_time) {
        AnimationSet animation_set = null;
        try {
            animation_set = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 50f
            );
            animation_set.addAnimation(translateAnimation);
            animation_set.setDuration(animation_time);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setRepeatCount(Animation.INFINITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation_set;
    }

    /**
     * Uses its own local MediaPlayer, so the pop touches none of the three player fields. It then
     * swaps the view's image for blast_dots and runs balloon_blast on it.
     */
    public void balloonBlast(ImageView iv, int blast_dots) {
        try {
            MediaPlayer balloonPlayer = MediaPlayer.create(mContext, R.raw.balloon_sound);
            balloonPlayer.start();
            // The pop's player releases itself once the sound ends.
            balloonPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            iv.setImageDrawable(getResources().getDrawable(blast_dots));
            iv.startAnimation(balloon_blast);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides iv_object in from one view width to its left, once, over animation_time ms. The width
     * is read at call time, so a view with no laid-out width gives 0 and no slide.
     */
    public AnimationSet initializeObjectAnim(int animation_time) {
        AnimationSet animation_set = null;
        try {
            animation_set = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, -iv_object.getWidth(),
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
            );
            animation_set.addAnimation(translateAnimation);
            translateAnimation.setDuration(animation_time);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation_set;
    }

    /**
     * Posts the button reveal 3500 ms ahead; each shown button gets a looping 400 ms nudge.
     */
    public void displayBackNextButtons() {
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // No "next" button on the last letter
                        if(mContext.updated_index!=37) {
                            // The literal 37 has to follow the last valid index of the activity's
                            // arrays.
                            btn_next.setVisibility(View.VISIBLE);
                            btn_next.startAnimation(initializeNextButtonAnim(400));
                        }
                        btn_previous.setVisibility(View.VISIBLE);
                        btn_previous.startAnimation(initializeBackButtonAnim(400));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also hides the home icon; it runs before every navigation and in onStop.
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

    /**
     * The next button drifts from 20 pixels left of its place and back, looping. The back button
     * below starts at +20, so the two nudge in opposite directions.
     */
    public Animation initializeNextButtonAnim(int animation_time) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(Animation.ABSOLUTE, -20, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            animation.setDuration(animation_time);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    public Animation initializeBackButtonAnim(int animation_time) {
        Animation animation = null;
        try {
            animation = new TranslateAnimation(Animation.ABSOLUTE, 20, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            animation.setDuration(animation_time);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    @Override
    public void onStop() {
        // Hidden on stop; onStart shows them again once a revealed letter is back in front.
        hideNextBackButtons();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a stop and start without a rebuilt view, a revealed page gets its home icon back,
        // and its buttons return after the same 3500 ms delay.
        if (isClicked) {
            iv_home.setVisibility(View.VISIBLE);
            displayBackNextButtons();
        }
    }

    /**
     * Player for the lesson chain, replaced track by track in playLessonSounds.
     */
    MediaPlayer alphabetPlayer;

    @Override
    public void onDestroy() {
        try {
            // The lesson, say-again and click players go with the fragment.
            clearPlayLessonSounds();
            clearSayAlphabetAndObject();
            stopPlayer();
            super.onDestroy();
            // Only a request to the runtime, made after the players are released.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits alphabet_time ms on the main thread, then plays track_sound through the one-argument
     * overload.
     */
    public void playLessonSounds(int alphabet_time, int track_sound) {
        try {
            final int nextTrack = track_sound;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        playLessonSounds(nextTrack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, alphabet_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tracks play in a chain: letter, letter again, "for" sound, then the object's name
    public void playLessonSounds(int track_sound) {
        try {
            // Releasing first also frees the player whose completion just triggered this call.
            clearPlayLessonSounds();
            // Trace: 0 plays the letter, 1 the letter again, 2 for_sound, and 3 the object's name.
            // When track 3 ends, the call with 4 clears the player and matches no branch, which
            // ends the chain.
            if (track_sound == 0) {
                alphabetPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index]);
                onMediaPreparedListener(alphabetPlayer);
                completionPlayLessonSounds(track_sound + 1);
            } else if (track_sound == 1) {
                alphabetPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index]);
                onMediaPreparedListener(alphabetPlayer);
                completionPlayLessonSounds(track_sound + 1);
            } else if (track_sound == 2) {
                alphabetPlayer = MediaPlayer.create(mContext, R.raw.for_sound);
                onMediaPreparedListener(alphabetPlayer);
                completionPlayLessonSounds(track_sound + 1);
            } else if (track_sound == 3) {
                alphabetPlayer = MediaPlayer.create(mContext, mContext.objects_sounds[mContext.updated_index]);
                onMediaPreparedListener(alphabetPlayer);
                completionPlayLessonSounds(track_sound + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player if it is playing, then resets, releases and nulls it, so a second call does
     * nothing and the next create starts fresh.
     */
    public void clearPlayLessonSounds() {
        try {
            if (alphabetPlayer != null) {
                if (alphabetPlayer.isPlaying())
                    alphabetPlayer.stop();
                alphabetPlayer.reset();
                alphabetPlayer.release();
                alphabetPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after alphabetPlayer is assigned. The listener captures nextTrack, so the finished
     * track's player calls the one after it.
     */
    public void completionPlayLessonSounds(int track_sound) {
        try {
            final int nextTrack = track_sound;
            alphabetPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        playLessonSounds(nextTrack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot player for repeat taps on the letter (track 1) or on the object.
     */
    MediaPlayer sayAlphabetAndObjectPlayer;

    public void sayAlphabetAndObject(int track_sound) {
        try {
            // A new tap cuts off a sound still playing from an earlier tap.
            clearSayAlphabetAndObject();
            if (track_sound == 1) {
                sayAlphabetAndObjectPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index]);
            } else {
                sayAlphabetAndObjectPlayer = MediaPlayer.create(mContext, mContext.objects_sounds[mContext.updated_index]);
            }
            onMediaPreparedListener(sayAlphabetAndObjectPlayer);
            sayAlphabetAndObjectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Releases itself when done, so the field is null between taps.
                        clearSayAlphabetAndObject();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSayAlphabetAndObject() {
        try {
            if (sayAlphabetAndObjectPlayer != null) {
                if (sayAlphabetAndObjectPlayer.isPlaying())
                    sayAlphabetAndObjectPlayer.stop();
                sayAlphabetAndObjectPlayer.reset();
                sayAlphabetAndObjectPlayer.release();
                sayAlphabetAndObjectPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click-sound player shared by every button and image tap.
     */
    MediaPlayer buttonClickedPlayer;

    public void stopPlayer() {
        try {
            if (buttonClickedPlayer != null) {
                if (buttonClickedPlayer.isPlaying())
                    buttonClickedPlayer.stop();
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
            // Not released here first; callers run stopPlayer beforehand.
            buttonClickedPlayer = MediaPlayer.create(mContext, R.raw.button_click);
            onMediaPreparedListener(buttonClickedPlayer);
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Releases through the field, so it frees whichever click player is
                        // current at that moment.
                        stopPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a listener that calls start() once the player reports it is prepared. Each of the
     * three player fields begins playback through this callback rather than at its call site.
     */
    public void onMediaPreparedListener(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
