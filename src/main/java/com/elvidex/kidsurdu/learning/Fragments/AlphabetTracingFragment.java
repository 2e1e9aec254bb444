/*
 * Shows one letter image for the child to trace on a PaintView. It also plays that letter's sound
 * and lets the child pick one of eleven pen colors. The current letter is updated_index on the
 * host AlphabetsTracing activity: onCreateView reads it, and the Next and Previous handlers change
 * it before swapping fragments. Next pushes a fresh fragment onto the back stack, and Previous
 * pops it or, at index 0, leaves for Menu. Pen color and stroke width are static PaintView fields,
 * so they carry over from one fragment to the next. Every tap first plays a click sound through
 * its own MediaPlayer.
 */
package com.elvidex.kidsurdu.learning.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.Activities.AlphabetsTracing;
import com.elvidex.kidsurdu.learning.Helpers.AdManager;
import com.elvidex.kidsurdu.learning.Helpers.HelperClass;
import com.elvidex.kidsurdu.learning.Helpers.PaintView;
import com.elvidex.kidsurdu.learning.Interfaces.AdListener;
import com.elvidex.kidsurdu.learning.Menu;
import com.elvidex.kidsurdu.learning.R;

/**
 * The host must be an AlphabetsTracing activity, because onAttach casts the context and almost
 * every handler reads fields from mContext.
 */
public class AlphabetTracingFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView. It supplies updated_index, the sound and
     * image arrays indexed by it, and the fragment manager used for navigation.
     */
    private AlphabetsTracing mContext;
    private Button btn_next, btn_previous;
    private ImageView iv_home, iv_trace, iv_sound;
    private RelativeLayout rel;
    private LinearLayout ll;
    private PaintView paintView;
    /**
     * Singleton fetched in onCreateView. It is used only to show an interstitial before leaving
     * for Menu.
     */
    AdManager adManager;
    /**
     * Plays the current letter's sound. clearMediaPlayerObj releases it when playback completes or
     * before a replay.
     */
    private MediaPlayer sayAlphabetPlayer;

    /**
     * Tapping a pen sets PaintView.currentColor, shows that pen at full alpha and dims the other
     * ten to 0.7.
     */
    private ImageView pen_cyan, pen_blue, pen_light_blue, pen_light_orange, pen_yellow, pen_red, pen_light_green, pen_green, pen_orange, pen_pink, pen_purple;

    /**
     * Click-sound player, created by startPlayer and released by stopPlayer. Every handler calls
     * stopPlayer before startPlayer, so at most one click player is held at a time.
     */
    private MediaPlayer buttonClickedPlayer;
    /**
     * Loaded once per view and shared by all eleven pen views, so they all slide in together.
     */
    private Animation animLeftToRight;

    public AlphabetTracingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_alphabet_tracing, container, false);

        adManager = AdManager.getInstance(getActivity());
        btn_next = v.findViewById(R.id.next);
        btn_previous = v.findViewById(R.id.previous);
        iv_home = v.findViewById(R.id.iv_home);
        rel = v.findViewById(R.id.rel);
        ll = v.findViewById(R.id.ll);
        iv_trace = v.findViewById(R.id.iv_trace);
        iv_sound = v.findViewById(R.id.iv_sound);

        paintView = v.findViewById(R.id.paintview);

        // The order matters: paintView must be found before fingerDrawing initialises it, and
        // prepareColors must fill the pen fields before colorsSelection puts listeners on them.
        fingerDrawing();
        prepareColors(v);
        colorsSelection();
        // Because strokeWidth is static, every PaintView uses width 50 from here on. clear() wipes
        // any strokes left on this view.
        PaintView.strokeWidth = 50;
        paintView.clear();


        // Uses mContext as the Context, so this relies on onAttach having already cast and stored
        // the host.
        animLeftToRight = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right_pen);

        iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The click sound restarts, and any earlier letter sound is released before a
                    // new one is created, so repeated taps restart the sound instead of stacking
                    // players.
                    stopPlayer();
                    startPlayer();
                    clearMediaPlayerObj();
                    // Picks the raw resource at updated_index, so alphabets_sound must have an
                    // entry for every index the user can reach.
                    sayAlphabetPlayer = MediaPlayer.create(mContext, mContext.alphabets_sound[mContext.updated_index]);
                    sayAlphabetPlayer.start();
                    sayAlphabetPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Frees the letter player as soon as playback ends rather than holding
                            // it until the next tap.
                            clearMediaPlayerObj();
                        }
                    });
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    stopPlayer();
                    startPlayer();
                    // The letter, the pens and the drawing are hidden or cleared first, so the
                    // outgoing fragment animates out empty.
                    rel.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);
                    paintView.clear();
                    hideNextBackButtons();
                    // Incremented before the new fragment is built, because its onCreateView reads
                    // updated_index. For example, from index 4 the new fragment shows image and
                    // sound 5.
                    mContext.updated_index++;
                    AlphabetTracingFragment pf = new AlphabetTracingFragment();
                    FragmentManager fm = mContext.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // The first two animations run on this replace. The last two run when Previous
                    // pops the entry back, so going back slides the other way.
                    fragmentTransaction.setCustomAnimations(R.anim.enter_right_to_left, R.anim.exit_right_to_left,
                            R.anim.enter_left_to_right, R.anim.exit_left_to_right);
                    // Each Next adds one back stack entry, which Previous later removes with
                    // popBackStack.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.fragments_layout, pf);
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
                    rel.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);
                    hideNextBackButtons();

                    // Index 0 has no earlier entry to pop, so Previous leaves for Menu. If an
                    // interstitial is loaded it is shown first. Both the dismissed and failed
                    // callbacks open Menu and finish the activity, so either outcome ends in the
                    // same place.
                    if (mContext.updated_index == 0) {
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
                    } else {
                        // Decremented before popping, because the restored fragment rebuilds its
                        // view and reads updated_index in onCreateView. For example, from 5 the
                        // index becomes 4 and the popped fragment shows letter 4.
                        mContext.updated_index--;
                        paintView.clear();
                        mContext.getSupportFragmentManager().popBackStack();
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

                    // Home always leaves for Menu, whatever the index, and shows the interstitial
                    // first when one is loaded. Both ad callbacks end the same way as the branch
                    // without an ad.
                    if (adManager.isInterstitialLoaded()) {
                        adManager.showInterstitialAd(getActivity(), new AdListener() {
                            @Override
                            public void onAdDismissed() {
                                Log.d("yess", "onAdDismissed called");
                                mContext.finish();
                                startActivity(new Intent(mContext, Menu.class));
                            }

                            @Override
                            public void onAdFailedToShow() {
                                Log.d("yess", "onAdFailedToShow called");
                                mContext.finish();
                                startActivity(new Intent(mContext, Menu.class));
                            }
                        });
                    } else {
                        mContext.finish();
                        startActivity(new Intent(mContext, Menu.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        try {
            // show the letter to trace and the pens after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_home.setVisibility(View.VISIBLE);
                    iv_trace.setImageResource(mContext.alif_bay_characters[mContext.updated_index]);
                    ll.setVisibility(View.VISIBLE);
                    rel.setVisibility(View.VISIBLE);
                    startAnimation();
                    // The letter area slides from HelperClass.height pixels below its place up to
                    // its place over 2000 ms.
                    rel.startAnimation(initializeBalloonAnim(2000));
                }
            }, 1000);

            // This only sets the first state. The runnable that onStart posts makes btn_previous
            // visible after 3 s at any index, and at index 0 its handler then sends the user to
            // Menu.
            if (mContext.updated_index == 0)
                btn_previous.setVisibility(View.GONE);
            if (mContext.updated_index == 37)
                btn_next.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * setAnimation attaches the shared animation to each pen without a start time, so it runs when
     * the pens are next drawn. That happens just after ll is made visible in the delayed runnable.
     */
    private void startAnimation(){
        try{
            pen_purple.setAnimation(animLeftToRight);
            pen_cyan.setAnimation(animLeftToRight);
            pen_blue.setAnimation(animLeftToRight);
            pen_light_blue.setAnimation(animLeftToRight);
            pen_light_orange.setAnimation(animLeftToRight);
            pen_yellow.setAnimation(animLeftToRight);
            pen_red.setAnimation(animLeftToRight);
            pen_light_green.setAnimation(animLeftToRight);
            pen_green.setAnimation(animLeftToRight);
            pen_orange.setAnimation(animLeftToRight);
            pen_pink.setAnimation(animLeftToRight);

            // Once the shared animation ends, the field is set to null. Each new fragment loads
            // its own copy in onCreateView.
            animLeftToRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animLeftToRight = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the eleven pen fields from the inflated view. colorsSelection and startAnimation both
     * depend on these being set.
     */
    private void prepareColors(View v) {
        try {
            pen_purple = v.findViewById(R.id.iv_pen_purple);
            pen_cyan = v.findViewById(R.id.iv_pen_cyan);
            pen_blue = v.findViewById(R.id.iv_pen_blue);
            pen_light_blue = v.findViewById(R.id.iv_pen_light_blue);
            pen_light_orange = v.findViewById(R.id.iv_pen_light_orange);
            pen_yellow = v.findViewById(R.id.iv_pen_yellow);
            pen_red = v.findViewById(R.id.iv_pen_red);
            pen_light_green = v.findViewById(R.id.iv_pen_light_green);
            pen_green = v.findViewById(R.id.iv_pen_green);
            pen_orange = v.findViewById(R.id.iv_pen_orange);
            pen_pink = v.findViewById(R.id.iv_pen_pink);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        try {
            // Casting here ties this fragment to AlphabetsTracing. With any other host, the
            // ClassCastException is caught and printed and mContext stays null.
            mContext = (AlphabetsTracing) context;
            super.onAttach(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a vertical slide with TranslateAnimation's absolute-pixel constructor: from a Y
     * offset of HelperClass.height down to 0, lasting duration ms. It returns null if construction
     * throws.
     */
    public AnimationSet initializeBalloonAnim(int duration) {
        AnimationSet balloonsAnim = null;
        try {
            balloonsAnim = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, HelperClass.height, 0);
            balloonsAnim.addAnimation(translateAnimation);
            balloonsAnim.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balloonsAnim;
    }

    /**
     * Does nothing when the player is null, so callers can use it both before creating a player
     * and in the completion callback. It stops the player only if it is playing, then resets,
     * releases and drops it so the next tap builds a fresh one.
     */
    public void clearMediaPlayerObj() {
        try {

            if (sayAlphabetPlayer != null) {
                if (sayAlphabetPlayer.isPlaying())
                    sayAlphabetPlayer.stop();

                sayAlphabetPlayer.reset();
                sayAlphabetPlayer.release();
                sayAlphabetPlayer = null;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onStart. After 3000 ms it shows Previous at any index and Next unless
     * updated_index is 37, and each button gets an endless wiggle.
     */
    private void displayBackNextButtons() {
        Log.d("yess", " displayNextBackButtons");
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // no next button on the last letter
                        if (mContext.updated_index != 37) {
                            btn_next.setVisibility(View.VISIBLE);
                            btn_next.startAnimation(initializeNextButtonAnim(400));
                        }
                        btn_previous.setVisibility(View.VISIBLE);
                        btn_previous.startAnimation(initializeBackButtonAnim(400));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * clearAnimation comes first because the button animations repeat forever and would otherwise
     * keep running. INVISIBLE keeps the buttons' layout space, unlike the GONE used in
     * onCreateView. iv_home is hidden too, and the 1 s runnable in onCreateView shows it again.
     */
    private void hideNextBackButtons() {
        Log.d("yess", " hideNextBackButtons");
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
     * Moves Next horizontally from -20 px to 0 and back, repeating forever. With duration 400, one
     * full back-and-forth cycle takes 800 ms.
     */
    private Animation initializeNextButtonAnim(int duration) {
        Animation buttonAnimation = null;
        try {
            buttonAnimation = new TranslateAnimation(-20, 0, 0, 0);
            buttonAnimation.setDuration(duration);
            buttonAnimation.setRepeatCount(Animation.INFINITE);
            buttonAnimation.setRepeatMode(Animation.REVERSE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttonAnimation;
    }

    /**
     * The mirror of the Next animation: Previous starts 20 px to the right and slides back to its
     * place, reversing forever.
     */
    private Animation initializeBackButtonAnim(int duration) {
        Animation buttonAnimation = null;
        try {
            buttonAnimation = new TranslateAnimation(20, 0, 0, 0);
            buttonAnimation.setDuration(duration);
            buttonAnimation.setRepeatCount(Animation.INFINITE);
            buttonAnimation.setRepeatMode(Animation.REVERSE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttonAnimation;
    }

    /**
     * Asks the runtime for a garbage collection after the fragment is torn down. Runtime.gc() is
     * only a request, and the VM may ignore it.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the buttons here means onStart can bring them back with a fresh delay and animation
     * each time the fragment returns.
     */
    @Override
    public void onStop() {
        hideNextBackButtons();
        super.onStop();
    }

    /**
     * Schedules the 3 s delayed reveal of the navigation buttons every time the fragment becomes
     * visible, including when Previous pops it back.
     */
    @Override
    public void onStart() {
        displayBackNextButtons();
        super.onStart();
    }

    /**
     * Reads the default display's metrics into a new DisplayMetrics and passes them to
     * paintView.init. requireActivity throws when the fragment is detached, and the catch below
     * absorbs that.
     */
    private void fingerDrawing() {
        try {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            paintView.init(displayMetrics);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives each of the eleven pens a listener that sets the shared static color and the alphas.
     * Because currentColor is static, the chosen color stays in effect for later fragments, while
     * the highlight exists only in this view's alphas.
     */
    private void colorsSelection() {
        pen_cyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.CYAN;

                    // Every pen listener writes the alpha of all eleven pens, so exactly one pen
                    // ends up at 1.0, whichever was tapped before.
                    pen_cyan.setAlpha(1.0f);
                    pen_blue.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.BLUE;

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(1.0f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_light_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    // Color.parseColor turns a "#RRGGBB" string into an opaque ARGB int and throws
                    // IllegalArgumentException on a bad format, which the catch below absorbs.
                    PaintView.currentColor = Color.parseColor("#007AC7");


                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(1.0f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_light_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.parseColor("#ffa600");

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(1.0f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();

                    PaintView.currentColor = Color.YELLOW;

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(1.0f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.RED;

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(1.0f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_light_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.parseColor("#84ce00");

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(1.0f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.GREEN;

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(1.0f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.parseColor("#ff7001");

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(1.0f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.parseColor("#f42494");

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(1.0f);
                    pen_purple.setAlpha(0.7f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pen_purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stopPlayer();
                    startPlayer();
                    PaintView.currentColor = Color.parseColor("#8a2066");

                    pen_cyan.setAlpha(0.7f);
                    pen_blue.setAlpha(0.7f);
                    pen_cyan.setAlpha(0.7f);
                    pen_light_blue.setAlpha(0.7f);
                    pen_light_orange.setAlpha(0.7f);
                    pen_yellow.setAlpha(0.7f);
                    pen_red.setAlpha(0.7f);
                    pen_light_green.setAlpha(0.7f);
                    pen_green.setAlpha(0.7f);
                    pen_orange.setAlpha(0.7f);
                    pen_pink.setAlpha(0.7f);
                    pen_purple.setAlpha(1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same release steps as clearMediaPlayerObj, but for the click player. Setting the field to
     * null lets the completion callback and the next tap each call this without touching a
     * released player.
     */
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

    /**
     * Overwrites buttonClickedPlayer with a new player each time, which is why every caller runs
     * stopPlayer first. Creation uses mContext, so it needs onAttach to have run.
     */
    public void startPlayer() {
        try {
            buttonClickedPlayer = MediaPlayer.create(mContext, R.raw.button_click);
            buttonClickedPlayer.start();
            buttonClickedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Releases the click player as soon as the sound finishes, so an idle
                        // fragment holds no click player.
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

}
