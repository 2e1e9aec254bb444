package com.elvidex.kidsurdu.learning.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvidex.kidsurdu.learning.R;

/**
 * The quiz's first screen: a choice between seeing a letter and picking its object, and seeing an
 * object and picking its letter.
 */
public class QuizOptionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_options, container, false);
        view.findViewById(R.id.iv_letter_to_object).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuiz(new QuizFragment());
            }
        });
        view.findViewById(R.id.iv_object_to_letter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuiz(new ObjectsToLettersFragment());
            }
        });
        return view;
    }

    /**
     * On the back stack, so that Back returns to these choices.
     */
    private void openQuiz(Fragment quiz) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragments_layout_quiz, quiz);
        transaction.commit();
    }
}
