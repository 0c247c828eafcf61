/*
 * Runs one fixed regex against one fixed dotted name and prints each match, its groups, and two
 * rewritten versions of the name. The prompts are printed, but the input string is the hardcoded
 * name. In (?:^.*)(\.I)\w*$ the greedy .* backtracks, so group 1 is the last .I that is followed
 * only by word characters up to the end.
 */
package com.base.utils.http.test;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexTestHarness {

	
 public static void main(String[] args){

	 new Scanner(System.in);
     
     Pattern pattern = null;

     Matcher matcher = null;
     
     
     // The body runs once, because it ends with System.exit(0).
     while (true){
         
        // 22 characters long; the only match spans 0 to 22, with group 1 being the .I at index 15
        // to 17, before login.
        String name = "com.Issf.Imsfds.Ilogin";
        
        
         try {
             System.out.printf("%nEnter your regex: ");
             System.out.printf("Enter input string to searc1h: ");
             pattern = Pattern.compile("(?:^.*)(\\.I)\\w*$");
             
             matcher = pattern.matcher(name);

         } catch (PatternSyntaxException ex) {
             System.out.printf("There is a problem" + " with the regular expression!%n");
             System.out.printf("The pattern in question is: %s%n",
                     ex.getPattern());
             System.out.printf("The description is: %s%n", ex.getDescription());
             System.out.printf("The message is: %s%n", ex.getMessage());
             System.out.printf("The index is: %s%n", ex.getIndex());
             System.exit(0);
         }
         
         
         boolean found = false;
         
         int i = 0;
         StringBuffer sb = new StringBuffer();
         // Finds one match here: the pattern is anchored at both ends, so it can match at most
         // once.
         while (matcher.find()) {
        	 i++;
             System.out.printf("I found the text"
                     + " \"%s\" starting at index"
                     + " %d and ending at index %d.%n",
                     matcher.group(),
                     matcher.start(),
                     matcher.end());
             
             
             
             // Counts down from groupCount (1) to 0, so the captured .I prints before the whole
             // match.
             for( int j = matcher.groupCount(); j >= 0 ; j--){
                 System.out.printf("group %d: \"%s\" starting at"
                         + " index %d and ending at index %d.%n",
                         j,
                         matcher.group(j),
                         matcher.start(j),
                         matcher.end(j));
                 
             }
             
             // Copies any text between the previous match and this one, then appends |1| for the
             // first match; the replacement has no $ or backslash, so it is taken literally.
             matcher.appendReplacement(sb, "|"+i+"|");
             found = true;
         }
         
         
         // Adds the text after the last match, which is empty here because the match runs to the
         // end, leaving sb as |1|.
         matcher.appendTail(sb);
         
         // replaceAll resets the matcher before scanning, so it still works after the find loop is
         // exhausted; here it yields the single character -.
         String readin = matcher.replaceAll("-");
         
         
         if (!found) {
             System.out.printf("No match found.%n");
         }
         
         System.out.println("readin:"+readin);
         System.out.println("sb:"+sb.toString());

         System.exit(0);
     }
 }
 
}
