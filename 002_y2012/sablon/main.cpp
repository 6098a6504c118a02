// %TITLE%
#include "generated.h"

int main()
{
%INPUT%
%OUTPUT%
%CALL_FUNCTION%

	return 0;
}
