package com.fennomex.gams.navigation;

/**
 * The section of the main screen that is showing.
 */
public class NavigationState {

    public enum Section {
        FragmentMatches, FragmentNews, FragmentClassification, FragmentArtillery,
        FragmentHistory, FragmentSettings
    }

    private static Section currentSection = Section.FragmentMatches;

    public static Section getCurrentSection() {
        return currentSection;
    }

    public static void setCurrentSection(Section section) {
        currentSection = section;
    }
}
